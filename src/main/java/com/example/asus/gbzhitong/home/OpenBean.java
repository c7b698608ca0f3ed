package com.example.asus.gbzhitong.home;

/**
 * Reply of pthujiaodoor.php (open the door for a visitor).
 */
public class OpenBean {

    private JieguoBean jieguo;

    public JieguoBean getJieguo() {
        return jieguo;
    }

    public static class JieguoBean {

        private int status;

        public int getStatus() {
            return status;
        }
    }
}
