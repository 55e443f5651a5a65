package ixvinex.game.utils;

/**
 * Writes the decimal digits of an int right to left into a caller-supplied array.
 */
public class DigitUtil {

	/**
	 * puts the digits of i into array digit
	 * 
	 * @param i
	 * @param digit
	 * @param lastdigit
	 *            position after the last digit; digits are written moving to the left
	 * @return index of the leftmost digit written
	 */
	public static int intToDigits(int i, int[] digit, int lastdigit) {
		// Single digits, including 0, are handled here because the loop below would write nothing
		// for 0.
		if (i < 10) {// for unsigned
			lastdigit--; // position in digits
			digit[lastdigit] = i;
		} else {
			while (i > 0) {
				lastdigit--; // position in digits
				// For example, i=123 with lastdigit=5 fills indices 2..4 with 1,2,3 and returns 2.
				// The array needs room for every digit to the left of lastdigit.
				digit[lastdigit] = (i % 10);
				i = i / 10;
			}
		}
		return lastdigit;
	}

	public static int intToDigits(int i, int[] digit) {
		return intToDigits(i, digit, digit.length);
	}

	/**
	 * puts the digits of i into array digit
	 * 
	 * @param i
	 * @param digit
	 * @param lastdigit
	 *            position after the last digit; digits are written moving to the left
	 * @return index of the leftmost digit written
	 */
	public static int intToChar(int i, char[] digit, int lastdigit) {
		if (i < 10) {// for unsigned
			lastdigit--; // position in digits
			// Same as intToDigits but stores ASCII characters. For example, 7 becomes '7'.
			digit[lastdigit] = (char) (i + '0');
		} else {
			while (i > 0) {
				lastdigit--; // position in digits
				digit[lastdigit] = (char) ((i % 10) + '0');
				i = i / 10;
			}
		}
		return lastdigit;
	}

	public static int intToChar(int i, char[] digit) {
		return intToChar(i, digit, digit.length);
	}
}
