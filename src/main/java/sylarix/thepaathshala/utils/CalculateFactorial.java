/*
 * Computes n! exactly as decimal digits in an int array, least significant digit first, by
 * multiplying the running digits by each factor from 2 to n.
 */
package sylarix.thepaathshala.utils;

public class CalculateFactorial {
    public static final int MAX = 1000;
    private int[] res = new int[MAX];
    private int res_size;

    public CalculateFactorial() {
        res_size = 1;
    }

    public int getResSize() {
        return res_size;
    }

    /**
     * Resets the array and size on each call, so n below 2 returns a single digit 1. Example: n=5
     * gives digits 0,2,1 with getResSize() 3, which read backwards is 120. A result longer than
     * MAX digits indexes past the array.
     */
    public int[] factorial(int n) {
        res = new int[MAX];
        res_size = 1;
        res[0] = 1;
        for (int i = 2; i <= n; i++)
            res_size = multiply(i, res_size);
        return res;
    }

    private int multiply(int x, int res_size) {
        int carry = 0;

        for (int i = 0; i < res_size; i++) {
            int prod = res[i] * x + carry;
            res[i] = prod % 10;
            carry = prod / 10;
        }

        while (carry != 0) {
            res[res_size] = carry % 10;
            carry = carry / 10;
            res_size++;
        }
        return res_size;
    }

}
