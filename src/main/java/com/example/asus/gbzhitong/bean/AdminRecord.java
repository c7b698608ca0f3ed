/*
 * Serializable data holder: an int status plus a list of QiuzhuallBean entries, each carrying
 * string ids, names, addresses, phones and times together with two int fields and one untyped
 * Object field. Both levels implement Serializable so the whole record can be written as one
 * object graph.
 */
package com.example.asus.gbzhitong.bean;

import java.io.Serializable;
import java.util.List;

public class AdminRecord implements Serializable{

    private int status;
    /**
     * Null until set; Java serialization of this record also needs the List implementation and
     * every element in it to be serializable.
     */
    private List<QiuzhuallBean> qiuzhuall;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<QiuzhuallBean> getQiuzhuall() {
        return qiuzhuall;
    }

    public void setQiuzhuall(List<QiuzhuallBean> qiuzhuall) {
        this.qiuzhuall = qiuzhuall;
    }

    /**
     * Must stay Serializable itself, because the outer record's list holds these entries and
     * serializing the record walks into each one.
     */
    public static class QiuzhuallBean implements Serializable{

        private String qzid;
        /**
         * The int fields default to 0 when never set, while the String fields default to null.
         */
        private int s_leixing;
        private String s_name;
        private String endtime;
        private String mbname;
        private String mbdizhi;
        private String mbphone;
        private String wydizhi;
        private int s_zt;
        private String addtime;
        /**
         * Typed as Object, so it accepts any value; serializing an entry throws
         * NotSerializableException if the value stored here is not serializable.
         */
        private Object chuliyuan;

        public String getMbname() {
            return mbname;
        }

        public void setMbname(String mbname) {
            this.mbname = mbname;
        }

        public String getMbdizhi() {
            return mbdizhi;
        }

        public void setMbdizhi(String mbdizhi) {
            this.mbdizhi = mbdizhi;
        }

        public String getMbphone() {
            return mbphone;
        }

        public void setMbphone(String mbphone) {
            this.mbphone = mbphone;
        }

        public String getWydizhi() {
            return wydizhi;
        }

        public void setWydizhi(String wydizhi) {
            this.wydizhi = wydizhi;
        }

        public String getQzid() {
            return qzid;
        }

        public void setQzid(String qzid) {
            this.qzid = qzid;
        }

        public int getS_leixing() {
            return s_leixing;
        }

        public void setS_leixing(int s_leixing) {
            this.s_leixing = s_leixing;
        }

        public String getS_name() {
            return s_name;
        }

        public void setS_name(String s_name) {
            this.s_name = s_name;
        }

        public int getS_zt() {
            return s_zt;
        }

        public void setS_zt(int s_zt) {
            this.s_zt = s_zt;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public Object getChuliyuan() {
            return chuliyuan;
        }

        public void setChuliyuan(Object chuliyuan) {
            this.chuliyuan = chuliyuan;
        }
    }
}
