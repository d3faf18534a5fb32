/*
 * An EditText whose text is changed through insertChar, deleteChar and clearText while the soft
 * keyboard is kept closed. A static block looks up setShowSoftInputOnFocus by reflection. init
 * calls it with false when it is found and otherwise hides the keyboard directly. The keyboard is
 * also hidden again on every focus change, every touch event and every layout pass in which the
 * window looks shrunk by a keyboard. The cursor is shown on click or long click and hidden when
 * text is appended at the end, cleared, or deleted down to empty.
 */
package com.evrizo.mobile.android.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressLint("AppCompatCustomView")
public class KeyboardlessEditText extends EditText {

    private static final Method setShowSoftInputOnFocusMethod;

    static {
        // The search starts at EditText's superclass, so the method is found where TextView
        // declares it; a null result means the platform lacks it.
        Class<?>[] paramTypes = new Class<?>[]{boolean.class};
        Class<?> clazz = EditText.class;
        setShowSoftInputOnFocusMethod = findMethod(clazz, "setShowSoftInputOnFocus", paramTypes);
    }

    public static Method findMethod(Class<?> clazz, String name, Class<?>... paramTypes) {
        // Starts above clazz and stops before Object, so neither of those is searched.
        // getDeclaredMethod only sees each class's own methods, which is why the loop walks up the
        // hierarchy.
        Class<?> searchType = clazz.getSuperclass();
        while (searchType != Object.class) {
            try {
                return searchType.getDeclaredMethod(name, paramTypes);
            } catch (NoSuchMethodException ex) {
                searchType = searchType.getSuperclass();
            }
        }
        return null;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        hideKeyboard();
    }

    public KeyboardlessEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyboardlessEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        synchronized (this) {
            // turn off text suggestions
            setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            // allow the field to take focus on touch
            setFocusableInTouchMode(true);
        }
        // click listener to display cursor when text user click on text box
        this.setOnClickListener(clickListener);
        // The listener fields are already set here because field initializers run before the
        // constructor body that calls init.
        this.setOnLongClickListener(longClickListener);
        // to hide soft keyboard on focus
        applyShowSoftInputOnFocus(false);
        // Puts the cursor after any text that came from the layout.
        setSelection(getText().length());
    }

    // Any layout pass that finds the keyboard open hides it again, while attached to a window.
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if(isKeyboardVisible(getRootView()))
                hideKeyboard();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on each attachment and removed on detach, so a detached field gets no more layout
        // callbacks.
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        super.onDetachedFromWindow();
    }


    public static Object invokeSafely(Method method, Object receiver, Object... args) {
        Object result = null;
        try {
            // Reflection failures are logged and yield null; exceptions other than these three
            // still propagate.
            result = method.invoke(receiver, args);
        } catch (IllegalArgumentException e) {
            Log.e("Safe invoke fail", "Invalid args", e);
        } catch (IllegalAccessException e) {
            Log.e("Safe invoke fail", "Invalid access", e);
        } catch (InvocationTargetException e) {
            Log.e("Safe invoke fail", "Invalid target", e);
        }
        return result;
    }

    // click listener to show cursor when use click on the text box
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            KeyboardlessEditText.this.setCursorVisible(true);
        }
    };

    private OnLongClickListener longClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            KeyboardlessEditText.this.setCursorVisible(true);
            return false;
        }
    };

    private boolean isKeyboardVisible(final View rootView) {
        final Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        // With density 2.75 the limit is 275 px. A root bottom of 2400 against a visible frame
        // ending at 1600 hides 800 px, so the keyboard counts as open.
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        // more than 100dp of the window hidden counts as an open keyboard
        if (rootView.getBottom() - r.bottom > 100 * dm.density)
            return true;
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Normal handling runs first so taps still move the cursor and selection; only then is the
        // keyboard closed.
        boolean ret = super.onTouchEvent(event);
        hideKeyboard();
        return ret;
    }

    private void applyShowSoftInputOnFocus(boolean focus) {
        if (setShowSoftInputOnFocusMethod != null) {
            invokeSafely(setShowSoftInputOnFocusMethod, this, focus);
        }
        else {
            hideKeyboard();
        }
    }
    // add character where the cursor is
    public void insertChar(char value) {
        String str = String.valueOf(value);
        int length = getText().length();
        int start = this.getSelectionStart();
        int end = this.getSelectionEnd();
        // add to the current cursor position
          if(start != end){
            // Typing over a selection replaces it. min and max cover a selection made backwards,
            // where start exceeds end.
            getText().replace(Math.min(start,end), Math.max(start,end), str, 0, str.length());
        }else if (start == length) {
            getText().append(str);
            // move the cursor to end
            setSelection(getText().length());
            // to hide cursor
            setCursorVisible(false);
        }else {
              // The character goes in at the cursor: "123" with the cursor at 1 becomes "1923".
              getText().insert(this.getSelectionStart(), str);
          }
    }

    // removing the old value
    public void clearText() {
        if (getText().length() > 0) {

              getText().clear();

            setCursorVisible(false);
        }
    }

    public void deleteChar() {
        if (getText().toString().length() > 0) {
            int startSelection=this.getSelectionStart();
            int endSelection=this.getSelectionEnd();
            // A selection is removed whole. Otherwise the character before the cursor is deleted,
            // and nothing happens at position 0: "1923" with the cursor at 2 becomes "123".
            if (startSelection!=endSelection){
                getText().delete(Math.min(startSelection,endSelection), Math.max(startSelection,endSelection));
            } else {
                if (startSelection > 0) {
                            getText().delete(startSelection - 1, startSelection);
                }
            }

            if (getText().length() == 0){
                setCursorVisible(false);
            }
        }
    }

    public void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Asks for hiding only when the input method is serving this view.
            if(imm.isActive(this)){
                imm.hideSoftInputFromWindow(this.getApplicationWindowToken(), 0);
            }
        }
    }
}
