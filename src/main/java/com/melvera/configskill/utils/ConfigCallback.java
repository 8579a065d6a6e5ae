package com.melvera.configskill.utils;

import com.melvera.configskill.bean.ConfigSkillBean;

/**
 * Receives the configuration of a skill; null when none could be obtained.
 */
public abstract class ConfigCallback {

    public abstract void getConfig(ConfigSkillBean bean);
}
