/*
 * Checks PRC resident ID numbers and reads the birth date from them. Verify converts a 15-digit
 * number in place to the 18-digit form and then accepts any 18-character string of 17 digits
 * followed by one word character. It does not compare that last character with the computed check
 * code. isExceedTwelve reads year, month and day from positions 6–13 of the stored number, so a
 * 15-digit number must go through Verify first for those positions to hold the birth date.
 */
package com.didi.bike.htw.utils;

import com.didi.onecar.utils.StringUtil;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 身份证工具类
 *
 *      name     身份代码 加权因子 验证码
 *      0~5        0       7        1
 *      6~9        1       9        0
 *      10~11      2       10       x
 *      12~13      3       5        9
 *      14~15      4       8        8
 *      16~17      5       4        7
 *                 6       2        6
 *                 7       1        5
 *                 8       6        4
 *                 9       3        3
 *                           2       2
 */
public class IDCardUtil {
    private String idCard;

    /**
     * Age threshold in years used by isExceedTwelve, shared by all instances.
     */
    private static int minAge = 16;

    public IDCardUtil(String idCard) {
        this.idCard = idCard;
    }

    private static final String ID_REGEX = "^\\d{17}[\\w\\d]";

    /**
     * 验证身份证格式是否合法 NOTE: 少校验有效性
     */
    public boolean Verify() {
        //15位身份证先转换成18位
        if (idCard.length() == 15) {
            try {
                // Replaces the field, so later age checks see the 18-digit form; a non-digit
                // character makes parseInt throw, which is reported as invalid.
                idCard = toEighteenDigits(idCard);
            } catch (Throwable t) {
                return false;
            }
        }
        if (idCard.length() != 18) {
            return false;
        }

        Matcher m = Pattern.compile(ID_REGEX).matcher(idCard);
        return m.matches();
    }

    /**
     * 是否至少xx岁
     */
    public boolean isExceedTwelve() {
        Calendar cal = Calendar.getInstance();

        int curYear = cal.get(Calendar.YEAR);
        if (curYear > getBirthYear() + minAge) {
            return true;
        } else if (curYear < getBirthYear() + minAge) {
            return false;
        } else {
            // Calendar months are 0-based, while the ID stores 1–12.
            int curMonth = cal.get(Calendar.MONTH) + 1;
            if (curMonth > getBirthMonth()) {
                return true;
            } else if (curMonth < getBirthMonth()) {
                return false;
            } else {
                int curDay = cal.get(Calendar.DAY_OF_MONTH);

                if (curDay > getBirthDay()) {
                    return true;
                } else if (curDay < getBirthDay()) {
                    return false;
                } else {
                    // On the exact birthday the age counts as reached.
                    return true;
                }
            }
        }
    }

    // 提取y年份
    private int getBirthYear() {
        String year = idCard.substring(6, 10);
        return !StringUtil.isEmpty(year)? Integer.valueOf(year): 0;
    }

    // 提取月份
    private int getBirthMonth() {
        String month = idCard.substring(10, 12);
        return !StringUtil.isEmpty(month)? Integer.valueOf(month): 0;
    }

    // 提取日期
    private int getBirthDay() {
        String day = idCard.substring(12, 14);
        return !StringUtil.isEmpty(day)? Integer.valueOf(day): 0;
    }

    /**
     * PRC新标准
     */
    final int[] weights = new int[] {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1};

    /**
     * 计算尾数
     */
    final int[] checkCodes = new int[] {1, 0, 88, 9, 8, 7, 6, 5, 4, 3, 2};
    private int[] digits = new int[18];

    /**
     * 从前17位求尾数
     */
    private String computeCheckCode(String firstSeventeen) {
        // An 18-character number is accepted and its existing last character is ignored; any other
        // length that is not 17 leaves index at 0, which gives "1".
        if (firstSeventeen.length() == 18) {
            firstSeventeen = firstSeventeen.substring(0, 17);
        }
        int index = 0;
        if (firstSeventeen.length() == 17) {
            for (int i = 0; i < 17; i++) {
                String k = firstSeventeen.substring(i, i + 1);
                digits[i] = Integer.parseInt(k);
            }
            for (int i = 0; i < 17; i++) {
                index += (weights[i] * digits[i]);
            }
            // The weighted sum mod 11 selects the code: seventeen digits that are all 0 except a
            // final 1 give 2×1 = 2, which maps to X.
            index %= 11;
        }
        return index == 2? "X": String.valueOf(checkCodes[index]);
    }

    /**
     *  15位转换成18位
     */
    private String toEighteenDigits(String fifteen) {
        String areaCode = fifteen.substring(0, 6);
        // Old 15-digit numbers carry a two-digit birth year, so "19" is inserted after the
        // six-digit area code, shifting the birth date to positions 6–13.
        String areaCodeWithCentury = areaCode + "19";
        String rest = fifteen.substring(6, 15);
        String firstSeventeen = areaCodeWithCentury + rest;
        String wei = computeCheckCode(firstSeventeen);
        return firstSeventeen + wei;
    }
}
