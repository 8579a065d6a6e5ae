package com.melvera.cmallmediartccommon.bean;

/**
 * Answer of the service time table query; returnCode "0" is success.
 */
public class CustomerServiceTimeBean {

    private String returnCode;
    private String returnMessage;
    private ServiceTime bean;

    public CustomerServiceTimeBean() {
    }

    /** Service hours and reminders of voice and video customer service. */
    public static class ServiceTime {
        private String videoTime;
        private String audioTime;
        private String audioKindlyReminder;
        private String videoKinklyReminder;

        public String getVideoTime() {
            return videoTime;
        }

        public String getAudioTime() {
            return audioTime;
        }

        public String getAudioKindlyReminder() {
            return audioKindlyReminder;
        }

        public String getVideoKinklyReminder() {
            return videoKinklyReminder;
        }
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMessage() {
        return returnMessage;
    }

    public ServiceTime getBean() {
        return bean;
    }

}
