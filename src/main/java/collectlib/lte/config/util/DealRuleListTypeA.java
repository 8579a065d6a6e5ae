package collectlib.lte.config.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import sdk.collect.cell.util.DealRule;

/**
 * Gson type of the stored list of {@link DealRule}s.
 */
public class DealRuleListTypeA extends TypeToken<List<DealRule>> {
}
