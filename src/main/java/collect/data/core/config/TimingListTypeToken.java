package collect.data.core.config;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type of the stored list of {@link TimingListenPhone}s.
 */
public class TimingListTypeToken extends TypeToken<List<TimingListenPhone>> {
}
