/*
 * Builds a compound search field from item_searchbar_layout, made of an input, a divider line, a
 * search button and a clear button. Every constructor calls init, which binds the child views,
 * applies the optional hint attribute and installs one internal TextWatcher. After each edit, that
 * watcher shows the clear button when the input holds text, hides it when the input is empty, and
 * forwards every callback to the single watcher registered from outside. Callers toggle the
 * divider and button together with setCanSearch, attach the search click handler, and read or
 * write the text.
 */
package cn.zaltavia.mclient.msaleapp.cusView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.zaltavia.mclient.msaleapp.R;

public class SearchBar extends LinearLayout {
    private static final String TAG = "SearchBar";
    private EditText searchbarInput;
    private View searchbarView;
    private Button searchbarButton;
    private ImageButton searchbarClear;
    /**
     * 初始化
     */
    private void init(final Context context, AttributeSet attrs){
        // Inflating with this view as the root attaches the layout's children directly to this
        // LinearLayout, which is why the findViewById calls below can find them; they must run
        // after this.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_searchbar_layout, this);

        searchbarInput = findViewById(R.id.item_searchbar_input);
        searchbarView = findViewById(R.id.item_searchbar_line);
        searchbarButton = findViewById(R.id.item_searchbar_btn);
        searchbarClear = findViewById(R.id.item_searchbar_clear);
        // Only views created with attributes get a hint: the SearchBar styleable's hint. A
        // missing value gives a null hint.
        if(attrs != null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.SearchBar);
            String hint = typedArray.getString(R.styleable.SearchBar_hint);
            searchbarInput.setHint(hint);
            Log.i(TAG,String.valueOf(hint));
            typedArray.recycle();
        }
        imgLeft = context.getResources().getDrawable(R.mipmap.ic_searchbar_header);
        imgAble = context.getResources().getDrawable(R.mipmap.ic_searchbar_end);

        // The wrapper is registered once and reads textWatchListener on each callback, so a
        // watcher set later through addTextChangedListener still receives events.
        searchbarInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(textWatchListener != null) {
                    textWatchListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(textWatchListener != null){
                    textWatchListener.beforeTextChanged(s,start,count,after);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "a" makes the length 1 and shows the clear button; deleting it
                // makes the length 0 and hides the button again.
                if(searchbarInput.length() < 1){
                    searchbarClear.setVisibility(GONE);
                }else{
                    searchbarClear.setVisibility(VISIBLE);
                }
                if(textWatchListener != null) {
                    textWatchListener.afterTextChanged(s);
                }
            }
        });

        searchbarClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides this clear button and
                // notifies the outside watcher as for any other edit.
                searchbarInput.setText("");
            }
        });
    }
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    private String hintString = "";
    private Drawable imgLeft;
    private Drawable imgAble;

    /**
     * Views created in code reach init with null attributes, so no hint is set on the input.
     */
    public SearchBar(Context context) {
        super(context);
        init(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * The divider and the button always share one visibility; GONE removes both from layout
     * instead of leaving blank space.
     */
    public void setCanSearch(boolean canSearch){
        if(canSearch){
            searchbarView.setVisibility(VISIBLE);
            searchbarButton.setVisibility(VISIBLE);
        }else{
            searchbarView.setVisibility(GONE);
            searchbarButton.setVisibility(GONE);
        }
    }

    /**
     * Replaces any listener previously set on the search button.
     */
    public void setSearchButtonListener(OnClickListener listener){
        searchbarButton.setOnClickListener(listener);
    }

    /**
     * Returns the current input text, with empty text given as "".
     */
    public String getEditText(){
        return TextUtils.isEmpty(searchbarInput.getText().toString()) ? "" : searchbarInput.getText().toString();
    }

    public void setEditText(CharSequence str){
        searchbarInput.setText(str);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private TextWatcher textWatchListener;
    /**
     * Only one watcher is held, so each call replaces the previous one, and passing null stops
     * forwarding while the clear-button toggling keeps working.
     */
    public void addTextChangedListener(TextWatcher watcher){
        textWatchListener = watcher;
    }
}
