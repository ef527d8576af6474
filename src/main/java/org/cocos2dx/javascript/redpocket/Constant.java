/*
 * Preference key strings and one mutable step counter. all_bonus holds the same "ALLBONUS" key
 * that ConverActivity reads as a literal, so the two must stay equal.
 */
package org.cocos2dx.javascript.redpocket;

public class Constant {

    public static String isLogin = "ISLOGIN";
    public static String code = "CODE";
    public static String openid = "OPENID";
    public static String headUrl = "HEADURL";
    public static String name = "NAME";
    public static String sign = "SIGN";
    public static String isSecond = "ISSECOND";
    public static String signDay = "SIGNDAY";
    public static String yestoday = "YESTODAY";
    public static  String isWithdraw = "ISWITHDRAW";
    /**
     * The keys from here down are final; the ones above can be reassigned at run time.
     */
    public static final String isOne = "ISONE";
    public static final String bonus = "BONUS";
    public static final String all_bonus = "ALLBONUS";
    public static final String position = "POSITION";
    public static final String typePos = "TYPEPOS";
    public static final String money = "MONEY";
    /**
     * 计算步数
     */
    public static int stepCount = 0;

}
