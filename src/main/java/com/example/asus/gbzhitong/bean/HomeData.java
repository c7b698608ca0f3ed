/*
 * Home page reply. A reader must index ptindex before choosing a list, for example
 * getPtindex().get(4).getKaimen() for the kaimen list. A reply with fewer than five entries makes
 * that index throw IndexOutOfBoundsException.
 */
package com.example.asus.gbzhitong.bean;

import java.util.List;

/**
 * Reply of ptindex.php. Each ptindex entry holds one of the lists: lunhuan at index 1, xgg at
 * index 3, kaimen at index 4.
 */
public class HomeData {

    private List<PtindexBean> ptindex;

    public List<PtindexBean> getPtindex() {
        return ptindex;
    }

    /**
     * Each entry declares all three lists, but a reader takes from it only the list that belongs
     * to its index. The other two getters return whatever the parser left.
     */
    public static class PtindexBean {

        private List<LunhuanBean> lunhuan;
        private List<XggBean> xgg;
        private List<KaimenBean> kaimen;

        public List<LunhuanBean> getLunhuan() {
            return lunhuan;
        }

        public List<XggBean> getXgg() {
            return xgg;
        }

        public List<KaimenBean> getKaimen() {
            return kaimen;
        }

        public static class LunhuanBean {

            private String icon;

            public String getIcon() {
                return icon;
            }
        }

        public static class XggBean {

            private String xicon;

            public String getXicon() {
                return xicon;
            }
        }

        public static class KaimenBean {

            private String opendoor;
            private String opentime;

            public String getOpendoor() {
                return opendoor;
            }

            public String getOpentime() {
                return opentime;
            }
        }
    }
}
