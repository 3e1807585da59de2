/*
 * Static helpers with no shared state. They cover exact float arithmetic via BigDecimal, time,
 * date, distance and size formatting with Chinese or byte units, substring and path helpers, regex
 * validators, masking of phones and names, stream reading, MD5 digests, width-based line wrapping,
 * AES with hex output and URL-safe Base64. Overloads with fewer arguments fill in a default and
 * delegate, e.g. dateFormat(long) passes "yyyy-MM-dd HH:mm:ss". Dates are formatted and parsed in
 * the Asia/Shanghai zone. Encryption and decryption share one key-normalising step, so both sides
 * must use the same key string.
 */
package android.support.tool;

import android.support.ui.Paint;
import android.util.SparseArray;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class Str {
    public static final String AUTHOR = "anon_dev";//作者

    /*数字格式化*/
    //位数格式化
    public static String formatZero(int n, int bit) {
        return formatZero(String.valueOf(n), bit);
    }
    /**
     * Pads on the left with "0" until bit characters long: formatZero(7, 3) gives "007"; a value
     * already bit characters or longer is returned unchanged.
     */
    public static String formatZero(String n, int bit) {
        while (n.length() < bit) n = "0" + n;
        return n;
    }
    //保留小数点位数格式化
    public static float formatFloat(float n, int bit) {
        // new BigDecimal(float) takes the exact binary value rather than its shortest decimal
        // text, so half-up rounding applies to that exact value, and the float result is again the
        // nearest binary value.
        return new BigDecimal(n).setScale(bit, BigDecimal.ROUND_HALF_UP).floatValue();
    }
    //两个f浮点加法
    public static float floatAdd(float n1, float n2) {
        // Going through String.valueOf uses the float's shortest decimal text, so 0.1f + 0.2f is
        // added as 0.1 + 0.2 = 0.3 exactly before converting back; the other arithmetic helpers do
        // the same.
        return new BigDecimal(String.valueOf(n1)).add(new BigDecimal(String.valueOf(n2))).floatValue();
    }
    //两个f浮点减法
    public static float floatSubtract(float n1, float n2) {
        return new BigDecimal(String.valueOf(n1)).subtract(new BigDecimal(String.valueOf(n2))).floatValue();
    }
    //两个f浮点乘法
    public static float floatMultiply(float n1, float n2) {
        return new BigDecimal(String.valueOf(n1)).multiply(new BigDecimal(String.valueOf(n2))).floatValue();
    }
    //两个f浮点除法
    public static float floatDivide(float n1, float n2) {
        try {
            // Exact division throws ArithmeticException when the quotient does not terminate, e.g.
            // 1 / 3, and the catch redoes it at 16 significant digits with half-up rounding; a
            // zero divisor throws in the fallback too, so that exception reaches the caller.
            return new BigDecimal(String.valueOf(n1)).divide(new BigDecimal(String.valueOf(n2))).floatValue();
        } catch (Exception ignored) {
            return new BigDecimal(String.valueOf(n1)).divide(new BigDecimal(String.valueOf(n2)), new MathContext(MathContext.DECIMAL64.getPrecision(), RoundingMode.HALF_UP)).floatValue();
        }
    }
    //两个d浮点匹较
    public static int floatCompare(double n1, double n2) {
        // compareTo ignores scale and returns -1, 0 or 1, so equal decimal texts give 0.
        return new BigDecimal(String.valueOf(n1)).compareTo(new BigDecimal(String.valueOf(n2)));
    }
    //两个f浮点匹较
    public static int floatCompare(float n1, float n2) {
        return new BigDecimal(String.valueOf(n1)).compareTo(new BigDecimal(String.valueOf(n2)));
    }
    //f浮点转d浮点
    public static double floatToDouble(float n) {
        // Via decimal text 0.1f becomes 0.1, not the 0.10000000149011612 a plain cast yields.
        return new BigDecimal(String.valueOf(n)).doubleValue();
    }
    //格式化距离(单位：米)
    public static String formatDistance(int n) {
        // Only strictly above 1000 switches to kilometres with one decimal: 1500 gives "1.5公里",
        // while exactly 1000 stays "1000米".
        return n > 1000 ? formatFloat((float) n / 1000f, 1) + "公里" : n + "米";
    }
    //时间格式化
    public static String timeFormat(int time) {

        // time is in seconds: 3725 gives h=1, m=2, s=5, printed "01:02:05"; under an hour the hour
        // part is dropped, so 125 gives "02:05".
        int h = time / 3600;//h
        int m = time % 3600 / 60;//m
        int s = time % 60;//s

        return (h > 0 ? Str.formatZero(h, 2) + ":" : "") + Str.formatZero(m, 2) + ":" + Str.formatZero(s, 2);
    }
    //日期格式化
    public static String dateFormat(long time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        // A fixed zone keeps the text independent of the device zone; getTime parses in the same
        // zone, so one pattern round-trips.
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return sdf.format(new Date(time));
    }
    public static String dateFormat(long time) {
        return dateFormat(time, "yyyy-MM-dd HH:mm:ss");
    }
    //容量格式化
    public static String sizeFormat(long size, int bit) {

        // Steps from GB to MB to KB in 1024-based units and uses the first giving at least 1: 1536
        // gives 1.5, printed "1.50 KB" with bit 2; under 1024 the raw count is printed with
        // "Byte". String.format uses the default locale, so the decimal separator may vary.
        float sizeGb = (float) size / (1024f * 1024f * 1024f);
        if (sizeGb >= 1) {
            return String.format("%." + bit + "f", sizeGb) + " GB";
        }
        float sizeMb = (float) size / (1024f * 1024f);
        if (sizeMb >= 1) {
            return String.format("%." + bit + "f", sizeMb) + " MB";
        }
        float sizeKb = (float) size / 1024f;
        if (sizeKb >= 1) {
            return String.format("%." + bit + "f", sizeKb) + " KB";
        }
        return size + " Byte";
    }
    public static String sizeFormat(long size) {
        return sizeFormat(size, 2);
    }
    //获取当前长时间
    public static String getCurrentTime(String format) {
        return dateFormat(System.currentTimeMillis(), format);
    }
    public static String getCurrentTime() {
        return getCurrentTime("yyyy年MM月dd日HH时mm分ss秒");
    }
    //获取时间戳(秒)
    public static int getTimeStamp() {
        // Seconds since the epoch, truncated to int.
        return (int) (System.currentTimeMillis() / 1000);
    }
    public static int getTimeStamp(Calendar c) {
        return (int) (c.getTime().getTime() / 1000);
    }
    //日期转时间戳
    public static long getTime(String format, String value) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            Date d = sdf.parse(value);
            // Any parse failure is swallowed and reported as 0, which callers cannot tell apart
            // from the epoch itself.
            if (d != null) return d.getTime();
        } catch (Exception e) {
        }
        return 0;
    }
    public static long getTime(String date) {
        return getTime("yyyy-MM-dd HH:mm:ss", date);
    }
    //相对时间
    public static String relativeDate(long date, int unit, String format) {

        // ts holds seconds per unit, matched by index to the names in tss.
        long[] ts = {1, 60, 3600, 3600 * 24, 3600 * 24 * 7, 3600 * 24 * 30, 3600 * 24 * 365};
        String[] tss = {"秒", "分钟", "小时", "天", "个星期", "个月", "年"};

        // date is in seconds, so now is converted to seconds too; a future date gives a negative
        // time.
        long now = new Date().getTime() / 1000;
        long time = now - date;

        // unit caps the largest relative unit: the loop finds the first i with time below ts[i]
        // and prints whole units of the one before it, while i == 7 catches a year or more. With
        // unit 3 and time 90: not below 1 or 60 but below 3600, so i=2 gives 90/60 = "1分钟". With
        // unit 3 and time 100000 nothing matches and the absolute date is returned. Under one
        // second, including negative, gives "1秒".
        if (unit > 0 & unit <= 7) {
            for (int i = 0; i <= unit; i++) {
                if (i == 7 ? time >= ts[i - 1] : time < ts[i]) {
                    return (i == 0 ? "1" + tss[i] : time / ts[i - 1] + tss[i - 1]);
                }
            }
        }

        // Seconds are turned back into milliseconds for dateFormat.
        return dateFormat(date * 1000, format);
    }
    public static String relativeDate(long date, int unit) {
        return relativeDate(date, unit, "yyyy-MM-dd HH:mm:ss");
    }
    //统计时长
    public static String timeCount(long time) {

        long[] ts = {1, 60, 3600, 3600 * 24, 3600 * 24 * 7, 3600 * 24 * 30, 3600 * 24 * 365};
        String[] tss = {"秒", "分钟", "小时", "天", "个星期", "个月", "年"};

        // Scans from the largest unit down and prints whole units of the first that fits: 7200
        // gives "2小时", 59 gives "59秒"; zero or negative matches nothing and falls through, e.g.
        // "0秒".
        for (int i = ts.length - 1; i >= 0; --i) {
            if (time >= ts[i])
                return time / ts[i] + tss[i];
        }

        return time + tss[0];
    }

    /*字符串操作*/
    //删除指定索引中间
    public static String delete(String s, int left, int right) {
        // Removes left through right inclusive, e.g. delete("abcde", 1, 2) gives "ade"; when left
        // is negative or Color.inInt rejects right against left and the length, s comes back
        // unchanged.
        return left > -1 & Color.inInt(right, left, s.length()) ? s.substring(0, left) + s.substring(right + 1) : s;
    }
    //插入字符指定索引
    public static String insert(String s, String c, int i) {
        // An index past the end returns s unchanged; i equal to the length appends c.
        if (s.length() < i) return s;
        return s.substring(0, i) + c + s.substring(i);
    }
    //分割字符
    public static ArrayList<String> split(String s, String sign) {//字符串分割

        ArrayList<String> s2 = new ArrayList<String>();
        // null or empty input yields an empty list rather than one empty element.
        if (s == null || s.equals("")) return s2;

        // sign is a regular expression, so "." or "|" must be escaped, and String.split drops
        // trailing empty pieces.
        String[] abs = s.split(sign);

        for (String a : abs) {
            s2.add(a);
        }

        return s2;
    }
    public static String split(ArrayList<String> s, String sign) {//字符串组合

        String text = "";

        // i advances inside the loop so the separator goes only between items: ["a","b"] with ","
        // gives "a,b"; the final trim also strips whitespace at both ends of the result.
        for (int i = 0; i < s.size(); ) {
            text += s.get(i);
            text += ++i < s.size() ? sign : "";
        }

        return text.trim();
    }
    //获取文件扩展
    public static String getFileExtName(String path) {

        if (path != null && path.length() > 0) {
            int dot = path.lastIndexOf('.');
            // A trailing dot counts as no extension, and then the whole path is returned, which
            // getFileNameWithoutExt relies on: "a.txt" gives "txt", "readme" gives "readme".
            if ((dot > -1) && (dot < (path.length() - 1))) {
                return path.substring(dot + 1);
            }
        }

        return path;
    }
    //获取文件名称
    public static String getFileName(String path) {

        if (path == null) return null;
        // Text starting with "http" is cut after the last slash, keeping any query string; other
        // paths go through File.getName.
        if (path.startsWith("http")) return path.substring(path.lastIndexOf('/') + 1);

        File file = new File(path);

        return file.getName();
    }
    //获取不带扩展的文件名称
    public static String getFileNameWithoutExt(String path) {

        String name = getFileName(path);
        String ext = getFileExtName(name);

        // Cuts the extension and its dot: "a.txt" has length 5, minus 3 minus 1 leaves "a".
        return ext.equals(name) ? name : name.substring(0, name.length() - ext.length() - 1);
    }

    /*字符串校验*/
    //数字
    public static boolean isNumber(CharSequence string) {
        // The pattern uses * and so matches empty text; b1 makes empty input return false, as in
        // the next two checks.
        boolean b1 = !string.toString().equals("");
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(string).matches() & b1;
    }
    //英文
    public static boolean isEnglish(CharSequence string) {
        boolean b1 = !string.toString().equals("");
        Pattern pattern = Pattern.compile("[a-zA-Z]*");
        return pattern.matcher(string).matches() & b1;
    }
    //中文
    public static boolean isChinese(CharSequence string) {
        boolean b1 = !string.toString().equals("");
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]*");
        return pattern.matcher(string).matches() & b1;
    }
    //是否包含中文字符
    public static boolean isChineseString(String string) {

        for (int i = 0; i < string.length(); i++) {
            // Tests one character at a time, so a single ideograph anywhere is enough.
            if (isChinese(string.substring(i, i + 1))) return true;
        }

        return false;
    }
    //用户名
    public static boolean isUsername(String username) {
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9\u4e00-\u9fa5]+$");
        return pattern.matcher(username).matches();
    }
    //身份证
    public static boolean isIDCard(String IDCard) {
        // Matches the 18-character layout: a region digit group not starting with 0, a year from
        // 1800 to 3999, month 01-12, day 01-31, three digits and a final digit or X/x.
        Pattern pattern = Pattern.compile("^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$");
        return pattern.matcher(IDCard).matches();
    }
    //邮箱
    public static boolean isEmail(String email) {
        Pattern pattern = Pattern.compile("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
        return pattern.matcher(email).matches();
    }
    //手机
    public static boolean isPhone(String phone) {
        boolean b1 = phone.length() == 11 && isNumber(phone);
        // Needs 11 digits with a listed three-digit mobile prefix, e.g. "13812345678".
        Pattern pattern = Pattern.compile("^((13[0-9])|(14[0,1,4-9])|(15[0-3,5-9])|(16[2,5,6,7])|(17[0-8])|(18[0-9])|(19[0-3,5-9]))\\d{8}$");
        return pattern.matcher(phone).matches() & b1;
    }
    //固话
    public static boolean isFixedPhone(String fixedPhone) {
        boolean b1 = (fixedPhone.length() == 11 || fixedPhone.length() == 12) && isNumber(fixedPhone);
        // An optional area code of 0 plus two or three digits, then seven or eight digits; with
        // the 11-12 length rule "01012345678" passes as "010" plus "12345678".
        Pattern pattern = Pattern.compile("^((0\\d{2,3}))?(\\d{7,8})$");
        return pattern.matcher(fixedPhone).matches() & b1;
    }
    //简单密码
    public static boolean isSimplePassword(String password) {

        // All-digit passwords are simple; otherwise at most three distinct characters makes it
        // simple, e.g. "abab". Empty text is not numeric but has zero distinct characters, so it
        // is simple too.
        if (isNumber(password)) return true;

        //去重
        SparseArray<Integer> codeMap = new SparseArray<Integer>();
        for (int i = 0; i < password.length(); i++) {
            // Keyed by char code, the SparseArray keeps one entry per distinct character; the
            // stored value is not used.
            codeMap.put(password.charAt(i), 0);
        }

        //字符组合
        return codeMap.size() <= 3;
    }

    /*字符型*/
    //隐藏手机隐私信息
    public static String hidePhone(String phone) {
        if (phone.length() < 11) return phone;
        // Masks the fourth to seventh characters: "13812345678" becomes "138****5678"; shorter
        // input is returned unchanged.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
    //隐藏名字隐私信息
    public static String hideName(String name) {

        String ns = "";
        for (int i = 0; i < name.length(); i++) {
            // Keeps the first character and, for names longer than two, the last: "ABC" becomes
            // "A*C", "AB" becomes "A*", one character stays as is.
            ns += (i != 0 && (i != name.length() - 1 || i == 1) ? "*" : name.charAt(i));
        }

        return ns;
    }

    /*数据流操作*/
    //字符串转数据流
    public static InputStream toStream(String str) {
        // getBytes without a charset uses the platform default, as does loadStream's toString.
        return new ByteArrayInputStream(str.getBytes());
    }
    //数据流转字符串	
    public static String loadStream(InputStream in) {
        int ch;
        byte[] block = new byte[1024];
        ByteArrayOutputStream b = new ByteArrayOutputStream();

        try {
            // Reads 1 KB blocks until read reports no data; the stream is not closed here, so the
            // caller keeps ownership. An IOException gives null.
            while ((ch = in.read(block)) > 0) {
                b.write(block, 0, ch);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return b.toString();
    }

    /*加密*/
    //Md5加密
    public static String getMd5(String origin) {
        byte[] mds;
        try {
            mds = MessageDigest.getInstance("MD5").digest(origin.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }

        // Each byte becomes two hex digits, with a leading 0 below 0x10, giving 32 uppercase
        // characters.
        StringBuilder sb = new StringBuilder(mds.length << 1);
        for (byte bt : mds) {
            int bi = 0xff & bt;
            String n = Integer.toHexString(bi);
            if (bi < 0x10) sb.append("0");
            sb.append(n);
        }

        return sb.toString().toUpperCase();
    }
    //Md5文件加密
    public static String getMd5(File file) {
        byte[] buffer = new byte[1024];
        int len;
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            while ((len = in.read(buffer)) > 0) mdTemp.update(buffer, 0, len);
            in.close();
            // %032x on the positive BigInteger keeps leading zeros; unlike the String overload the
            // hex is lowercase. Any failure, such as a missing file, gives null.
            return String.format("%032x", new BigInteger(1, mdTemp.digest()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /*根据宽度拆分字符*/
    //多行
    public static String splitWithWidth(String[] lines, float textSize, float width, float scaleX) {

        String content = "";
        for (String s : lines) {
            // Each line is wrapped on its own and rejoined with newlines, so existing breaks are
            // kept.
            content += (content.length() > 0 ? "\n" : "") + splitWithWidth(s, textSize, width, scaleX);
        }
        return content;
    }
    //单行
    public static String splitWithWidth(String data, float textSize, float width, float scaleX) {

        Paint p = new Paint().textSize(textSize * scaleX);
        String content = "";

        //根据宽度拆分字符
        while (data.length() > 0) {
            String line = "";
            // Adds one character while line plus the next measures under width; the length check
            // forces at least one character per line, so a character wider than width still
            // advances instead of looping forever.
            while ((p.measureText(line + (data.length() > 0 ? data.substring(0, 1) : "")) < width || line.length() == 0) & data.length() > 0) {
                line += data.charAt(0);
                // Drops the first character of data.
                data = Str.delete(data, 0, 0);
            }
            content += (content.length() > 0 ? "\n" : "") + line;
        }

        return content;
    }

    /*AES加解密*/
    public static String httpEncrypt(String sSrc, String sKey) {
        try {
            //创建密钥
            byte[] raw = httpZeroPadding(sKey.getBytes(StandardCharsets.UTF_8), 16);
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            //创建密码器
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] encrypted = sSrc.getBytes(StandardCharsets.UTF_8);
            //初始化
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

            byte[] encryptBytes = cipher.doFinal(encrypted);

            // The ciphertext is returned as hex; any caught crypto exception leads to null.
            return new Bytes(encryptBytes).toHex();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return null;
    }
    //解密
    public static String httpDecrypt(String sSrc, String sKey) {
        try {
            //密钥
            byte[] raw = httpZeroPadding(sKey.getBytes(StandardCharsets.UTF_8), 16);
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            //创建密码器
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            //初始化
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            // Input must be the hex text httpEncrypt produces.
            byte[] encrypted1 = new Bytes().fromHex(sSrc).bytes;//先用十六进制解码

            byte[] original = cipher.doFinal(encrypted1);

            return new Bytes(original).toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return null;
    }
    //base64 url 加密
    public static String base64UrlEncode(String key) {
        // Swaps the two Base64 characters that clash in URLs; "=" padding is left as is.
        return new Bytes().fromString(key).base64Encode().replace("+", "-").replace("/", "_");
    }
    //base64 url 解密
    public static String base64UrlDecode(String key) {
        // The swap is reversed before decoding.
        return new Bytes().base64Decode(key.replace("-", "+").replace("_", "/")).toString();
    }
    //密钥位数规整
    private static byte[] httpZeroPadding(byte[] keyBytes, Integer size) {
        // Copies min(length, size) bytes into a zero-filled array: a 20-byte key keeps its first
        // 16, a 5-byte key is followed by 11 zero bytes.
        int dataLen = keyBytes.length, keyLen = (dataLen > size ? size : dataLen);
        byte[] keyByte = new byte[size];
        System.arraycopy(keyBytes, 0, keyByte, 0, keyLen);
        return keyByte;
    }

    /*界面显示*/
    //对比更新数字
    public static String incText(int before, int now) {
        // 5 to 8 gives "+ 3", 8 to 5 gives "- 3", equal values give "0".
        return (now > before ? "+ " : (now < before ? "- " : "")) + Math.abs(now - before);
    }
    public static String incText(float before, float now) {
        // Rounds the absolute difference to two decimals: 0.456 becomes round(45.6) = 46, then
        // 0.46.
        return (now > before ? "+ " : (now < before ? "- " : "")) + Math.round(Math.abs(now - before) * 100) / 100f;
    }

    /*字符串截取*/
    //删除左边n位
    public static String deleteLeft(String var, int n) {
        // Text no longer than n is returned whole, not emptied: deleteLeft("ab", 2) gives "ab";
        // the three methods below follow the same rule.
        return var.length() > n ? var.substring(n) : var;
    }
    //删除右边n位
    public static String deleteRight(String var, int n) {
        return var.length() > n ? var.substring(0, var.length() - n) : var;
    }
    //前n位截取字符
    public static String copyLeft(String var, int n) {
        return var.length() > n ? var.substring(0, n) : var;
    }
    //后n位截取字符
    public static String copyRight(String var, int n) {
        return var.length() > n ? var.substring(var.length() - n) : var;
    }

    /*空值*/
    public static boolean isEmpty(String s) {
        // The literal text "null" in any case also counts as empty.
        return s == null || s.equals("") || s.toLowerCase().equals("null");
    }
}
