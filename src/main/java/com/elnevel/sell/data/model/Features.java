package com.elnevel.sell.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * 入网可选的语音、流量、短信套餐。
 */
public class Features {
    private List<VoiceList> voiceList;
    private List<GprsList> gprsList;
    private List<SmsList> smsList;

    public List<VoiceList> getVoiceList() {
        return voiceList;
    }

    public List<GprsList> getGprsList() {
        return gprsList;
    }

    public List<SmsList> getSmsList() {
        return smsList;
    }

    public static class VoiceList implements Serializable {
        private int id;
        private String package_name;
        private String brand_id;
        private String business_code;

        public int getId() {
            return id;
        }

        public String getPackage_name() {
            return package_name;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public String getBusiness_code() {
            return business_code;
        }
    }

    public static class GprsList implements Serializable {
        private int id;
        private String name;
        private String value;
        private List<SubList> subList;
        private List<PackageTypeList> packageTypeList;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public List<SubList> getSubList() {
            return subList;
        }

        public List<PackageTypeList> getPackageTypeList() {
            return packageTypeList;
        }

        public static class SubList implements Serializable {
            private int id;
            private String name;
            private String value;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }

        public static class PackageTypeList implements Serializable {
            private int id;
            private String name;
            private String value;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }
    }

    public static class SmsList implements Serializable {
        private int id;
        private String name;
        private String value;
        private List<SubListX> subList;
        private List<GprsList.PackageTypeList> packageTypeList;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public List<SubListX> getSubList() {
            return subList;
        }

        public List<GprsList.PackageTypeList> getPackageTypeList() {
            return packageTypeList;
        }

        public static class SubListX implements Serializable {
            private int id;
            private String name;
            private String value;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
