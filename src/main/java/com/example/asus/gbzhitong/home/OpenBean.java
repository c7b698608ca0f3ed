package com.example.asus.gbzhitong.home;

import com.example.asus.gbzhitong.bean.AskData;

/**
 * Reply of pthujiaodoor.php (open the door for a visitor): the same shape as AskData, jieguo{status}.
 */
public class OpenBean extends AskData {
}
