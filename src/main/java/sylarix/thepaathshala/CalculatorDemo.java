/*
 * Runs a four-function calculator on BigDecimal. onCreate builds one button per KEYS character,
 * and each button calls press. press keeps the pending left operand in stored, the pending
 * operator in operation, and in fresh whether the next digit starts a new number. apply does the
 * arithmetic, and factorial turns CalculateFactorial's digit array into text.
 */
package sylarix.thepaathshala;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import sylarix.thepaathshala.utils.CalculateFactorial;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * The test's calculator: digits, the four operations, equals, clear, and n! through
 * CalculateFactorial.
 */
public class CalculatorDemo extends AppCompatActivity {
    /**
     * Each character becomes one button, added to the grid in this order; '!' is labelled n!.
     */
    private static final String KEYS = "789/456*123-C0=+.!";
    TextView display;
    BigDecimal stored;
    char operation;
    /**
     * True while the display holds a result or the start value, so the next digit replaces the
     * text instead of being appended to it.
     */
    boolean fresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        setTitle("Calculator");
        display = (TextView) findViewById(R.id.display);
        GridLayout keys = (GridLayout) findViewById(R.id.keys);
        for (final char key : KEYS.toCharArray()) {
            Button button = new Button(this);
            button.setText(key == '!' ? "n!" : String.valueOf(key));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    press(key);
                }
            });
            keys.addView(button);
        }
    }

    void press(char key) {
        // Leftover Error text counts as 0, so the BigDecimal parses below still work after a
        // failed division.
        String text = display.getText().toString().replace("Error", "0");
        if (Character.isDigit(key) || key == '.') {
            // A second point in the number being typed is ignored; a point typed after a result
            // starts a fresh "0.".
            if (key == '.' && !fresh && text.contains(".")) {
                return;
            }
            display.setText(fresh ? (key == '.' ? "0." : String.valueOf(key)) : text + key);
            fresh = false;
        } else if (key == 'C') {
            stored = null;
            display.setText("0");
            fresh = true;
        } else if (key == '!') {
            // intValue drops any fraction, so 5.7 gives 5!.
            display.setText(factorial(new BigDecimal(text).intValue()));
            fresh = true;
        } else {
            BigDecimal value = new BigDecimal(text);
            // Computes only when an operand is pending and a new number was typed, so two
            // operators in a row just swap the operator. For 2 + 3 =, '+' stores 2 and '=' applies
            // 2 + 3 and shows 5.
            if (stored != null && !fresh) {
                try {
                    value = apply(stored, operation, value);
                    display.setText(value.stripTrailingZeros().toPlainString());
                } catch (ArithmeticException e) {
                    display.setText("Error");
                    // Treated as equals, so stored is cleared and the next calculation starts
                    // anew.
                    key = '=';
                }
            }
            stored = key == '=' ? null : value;
            operation = key;
            fresh = true;
        }
    }

    static BigDecimal apply(BigDecimal a, char operation, BigDecimal b) {
        switch (operation) {
            case '+':
                return a.add(b);
            case '-':
                return a.subtract(b);
            case '*':
                return a.multiply(b);
            default:
                // DECIMAL64 rounds to 16 significant digits, so 1 / 3 returns a value; only a zero
                // divisor throws here.
                return a.divide(b, MathContext.DECIMAL64);
        }
    }

    static String factorial(int n) {
        CalculateFactorial calculator = new CalculateFactorial();
        int[] digits = calculator.factorial(n);
        StringBuilder text = new StringBuilder();
        // The digits are held least significant first, so the first getResSize entries are read
        // backwards.
        for (int i = calculator.getResSize() - 1; i >= 0; i--) {
            text.append(digits[i]);
        }
        return text.toString();
    }
}
