package cn.zaltavia.mclient.msaleapp.cusView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field of the forms. Besides amounts it also holds passwords, names, tracking numbers and
 * bar codes, so it keeps the plain EditText input; each layout sets its own inputType.
 */
public class MoneyEditText extends EditText {

    public MoneyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
