/*
 * Builds pinyin initials for Chinese characters with pinyin4j. main runs a demo over three names:
 * it takes the first letter of each character's first reading and upper-cases the whole result.
 * getHeadByChar returns one initial for each reading of a single character, optionally
 * capitalized. Characters at or below 128, and those pinyin4j cannot read, come back unchanged.
 */
package vip.mae.app;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinyinInitials {

    public static void main(String[] args) {
        List<String> names = Arrays.asList("张三", "李四", "王五");
        List<String> result = new ArrayList<>();

        for (String name : names) {
            StringBuilder sb = new StringBuilder();
            for (char c : name.toCharArray()) {
                String[] py = PinyinHelper.toHanyuPinyinStringArray(c);
                if (py != null && py.length > 0) {
                    // Only the first reading counts, so for a character with several readings the
                    // others are ignored.
                    sb.append(py[0].charAt(0));
                } else {
                    sb.append(c); // 非汉字字符原样保留
                }
            }
            // The whole string is upper-cased, including any non-Chinese characters kept as they
            // are.
            result.add(sb.toString().toUpperCase());
        }

        System.out.println(result); // [ZS, LS, WW]
    }

    // 获取单个 char 的声母
    public static char[] getHeadByChar(char src, boolean capitalize) {
        // Characters up to 128 skip the lookup and return as a single element.
        if (src <= 128) {
            return new char[]{src};
        }
        // 取得当前汉字的所有全拼
        String[] strs = PinyinHelper.toHanyuPinyinStringArray(src);
        // 非汉字字符原样返回
        if (strs == null) {
            return new char[]{src};
        }

        // There is one slot per reading, and duplicates are kept: two readings that start with the
        // same letter give that letter twice. An empty reading array gives an empty result.
        char[] headChars = new char[strs.length];
        int i = 0;
        for (String s : strs) {
            char headChar = s.charAt(0);
            if (capitalize) { // 小写转换大写
                headChars[i++] = Character.toUpperCase(headChar);
            } else {
                headChars[i++] = headChar;
            }
        }
        return headChars;
    }
}
