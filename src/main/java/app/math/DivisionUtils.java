package app.math;

import java.math.BigDecimal;

/**
 * <p>
 * 通用的除法计算工具类，基于BigDecimal进行除法运算，舍入方式为ROUND_DOWN。
 * </p>
 *
 * @note 注意：除数为0时会抛出 ArithmeticException。
 */
public class DivisionUtils {

    /**
     * 使用BigDecimal进行除法运算，返回保留2位小数的结果。
     *
     * @param dividend 被除数
     * @param divisor  除数
     * @return 计算结果，BigDecimal类型，保留2位小数
     */
    public static BigDecimal divide2(int dividend, int divisor) {
        // ROUND_DOWN truncates toward zero, so 7/3 gives 2.33 and -7/3 gives -2.33. A divisor of 0
        // throws ArithmeticException.
        return BigDecimal.valueOf(dividend).divide(BigDecimal.valueOf(divisor), 2, BigDecimal.ROUND_DOWN);
    }

    /**
     * 使用BigDecimal进行除法运算，返回保留2位小数的结果，并以字符串的形式返回。
     *
     * @param dividend 被除数
     * @param divisor  除数
     * @return 计算结果，字符串，保留2位小数
     */
    public static String divideFormatted(int dividend, int divisor) {
        // The float is formatted with the default locale, so 1/3 gives "0.33", or "0,33" where a
        // comma is the decimal separator.
        float divisionResult = divide2(dividend, divisor).floatValue();
        return String.format("%.2f", divisionResult);
    }

    /**
     * 使用BigDecimal进行除法运算，返回保留指定位小数的结果。
     *
     * @param dividend 被除数
     * @param divisor  除数
     * @param scale    小数位数
     * @return 计算结果，BigDecimal类型
     */
    public static BigDecimal divideWithScale(int dividend, int divisor, int scale) {
        // scale counts the digits kept after the point. A negative scale truncates to tens or
        // hundreds, so (1234, 1, -2) gives 1.2E+3.
        return BigDecimal.valueOf(dividend).divide(BigDecimal.valueOf(divisor), scale, BigDecimal.ROUND_DOWN);
    }
}
