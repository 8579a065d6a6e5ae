package com.melvera.coreim.chat;

/**
 * Groups of the logged-in user. Groups come from the IM server, which this build cannot reach,
 * so there are none to load.
 */
public class EMGroupManager {

    EMGroupManager() {
    }

    public void loadAllGroups() {
    }
}
