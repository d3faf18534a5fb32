/*
 * A multi-entry autocomplete field whose text is a list of entries separated by spaces, each of
 * which can become an image chip that removes itself when tapped. Each typing change goes through
 * performFiltering, which checks every finished entry and then schedules the real lookup on a
 * main-looper Handler after autoCompleteDelay milliseconds. A newer request cancels a pending one.
 * Picking a suggestion or typing a single space calls convertToChips. That rebuilds every chip and
 * keeps the participants list matched by index to the entries. The cursor is held at the end, and
 * a custom input connection sends backspace as key events so that deleting next to a chip removes
 * it.
 */
package com.evrizo.mobile.android.conference;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.cloudberry.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DelayAutoCompleteTextView extends AppCompatMultiAutoCompleteTextView implements AdapterView.OnItemClickListener {
    /**
     * Matches any text containing the literal "_SPACE_" marker that Participant.toString puts in
     * place of spaces, so a picked participant is a single space-free token.
     */
    public static final Pattern SPACE_PATTERN = Pattern.compile("([\\s\\S]*_SPACE_[\\s\\S]*)");
    /**
     * Matches either a formatted number (optional "+digits" prefix, optional parenthesised group,
     * then at least four digits or separators ending in a digit) or a bare run of two or three
     * digits.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("((\\+[0-9]+[\\- \\.]*)?(1?[ ]*\\([0-9]+\\)[\\- \\.]*)?([0-9][0-9\\- \\.][0-9\\- \\.]+[0-9]))|([0-9]{2,3})");
    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
    /**
     * Delay in milliseconds, because it is passed straight to sendMessageDelayed.
     */
    private int autoCompleteDelay =600;
    private ProgressBar loadingIndicator;
    /**
     * Runs the delayed lookup on the main thread; msg.obj carries the text, and arg1 stays 0
     * because obtainMessage(what, obj) does not set it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg) {
            // The spinner is shown only for non-empty text, and onFilterComplete hides it again.
            if (loadingIndicator != null && !TextUtils.isEmpty((CharSequence) msg.obj))
                loadingIndicator.setVisibility(View.VISIBLE);
            // Calls the superclass directly, because calling this.performFiltering would validate
            // again and schedule yet another delayed message.
            DelayAutoCompleteTextView.super.performFiltering((CharSequence) msg.obj, msg.arg1);
        }
    };
    /**
     * Entry i in the field corresponds to participants.get(i) when that index exists, and
     * convertToChips and chip removal keep the two aligned.
     */
    private ArrayList<Participant> participants = new ArrayList<>();
    /**
     * While false, phone numbers and email addresses fail isValidEntry, so only "_SPACE_" tokens
     * from picked suggestions or empty strings pass.
     */
    private boolean acceptExternals = false;

    public DelayAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupListeners(context);
    }

    public DelayAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListeners(context);
    }

    public void setupListeners(Context context) {
        setOnItemClickListener(this);
        addTextChangedListener(textWatcher);
    }

    private boolean isValidEntry(String dirty){
        String address = dirty;

        Matcher mPhone = PHONE_PATTERN.matcher(address);
        Matcher mEmail = EMAIL_PATTERN.matcher(address);
        Matcher mSpace = SPACE_PATTERN.matcher(address);

        if (mPhone.matches() && acceptExternals) {
            if(address.startsWith("+")){
                return address.length() <= 18;
            } else {
                return address.length() <= 17;
            }
        } else if(mEmail.matches() && acceptExternals){
            return true;
        } else if(mSpace.matches()){
            return true;
        } else if(TextUtils.isEmpty(address)){
            return true;
        }
        return false;
    }

    public List<Participant> getParticipants(){
        return participants;
    }

    // Replaces every space-separated entry with a removable chip image
    public void convertToChips(){
        // Acts only once there is at least one space, meaning at least one finished entry.
        if(getText().toString().contains(" ")){
            SpannableStringBuilder ssb = new SpannableStringBuilder(getText().toString().replace("  "," "));
            // Offsets worked out from this trimmed string match ssb only because the text watcher
            // removes any leading space.
            String toSplit = getText().toString().replace("  "," ").trim();
            // All or nothing: if any entry fails validation, the text stays plain and no chips are
            // built.
            for (String s : toSplit.split(" ")){
               if(!isValidEntry(s.trim())){
                   return;
               }
            }
            Editable mc = this.getText();
            // ImageSpan and ClickableSpan are both CharacterStyle subclasses, so the chip spans
            // from an earlier run are removed before they are rebuilt.
            Object spans[] = mc.getSpans(0, mc.length()-1, Object.class);

            for (Object o : spans) {
                if (o instanceof CharacterStyle){
                    mc.removeSpan(o);
                }
            }

            // Offset of the current entry in ssb. It advances by the entry's length plus one
            // separator, so "ann bob" gives spans 0–3 and 4–7.
            int spanStart = 0;
            String[] split = toSplit.split(" ");
            for(int i = 0; i < split.length; i++){
                String s = split[i];
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                TextView tv = (TextView) inflater.inflate(R.layout.chips_edittext,
                        null);

                // Only the chip image shows real spaces; the underlying text keeps "_SPACE_", so
                // entry lengths and offsets are unchanged.
                tv.setText(s.replace("_SPACE_"," "));
                // An unconstrained measure followed by layout gives the view its natural size;
                // without the layout call its width and height would be 0 and bitmap creation
                // would fail.
                int spec = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                tv.measure(spec, spec);
                tv.layout(0, 0, tv.getMeasuredWidth(),
                        tv.getMeasuredHeight());
                Bitmap b = Bitmap.createBitmap(
                        tv.getWidth(),
                        tv.getHeight(),
                        Bitmap.Config.ARGB_8888);

                Canvas c = new Canvas(b);
                c.translate(-tv.getScrollX(), -tv.getScrollY());
                tv.draw(c);
                // The drawable is made from a mutable copy of the drawing cache, taken before the
                // cache is destroyed.
                tv.setDrawingCacheEnabled(true);
                Bitmap cacheBmp = tv.getDrawingCache();
                Bitmap viewBmp = cacheBmp.copy(Bitmap.Config.ARGB_8888, true);
                tv.destroyDrawingCache(); 
                BitmapDrawable bitmapDrawable = new BitmapDrawable(viewBmp);
                bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(bitmapDrawable);
                // The image covers only the entry's characters, never the separating space.
                ssb.setSpan(
                        span,
                        spanStart,
                        spanStart + s.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Reuses participants.get(i) when the list already has an entry at that index
                // (such as one added by onItemClick); otherwise builds one from the typed text.
                // Phone entries get the stripped number and email entries the address, and both
                // are appended to the list. A placeholder for a "_SPACE_" token is not added.
                Matcher mPhone = PHONE_PATTERN.matcher(s);
                Matcher mEmail = EMAIL_PATTERN.matcher(s);
                Matcher mSpace = SPACE_PATTERN.matcher(s);
                final Participant clickedParticipant;
                if(mPhone.matches()){
                    if(participants.size() -1 >= i){
                        clickedParticipant = participants.get(i);
                    } else {
                        clickedParticipant = new Participant();
                        clickedParticipant.setMobilePhone(AppUtils.stripPhoneFormatting(s));
                        clickedParticipant.setFirstName(s);
                        participants.add(clickedParticipant);
                    }
                } else if(mEmail.matches()){
                    if(participants.size() -1 >= i){
                        clickedParticipant = participants.get(i);
                    } else {
                        clickedParticipant = new Participant();
                        clickedParticipant.setEmail(s);
                        clickedParticipant.setFirstName(s);
                        participants.add(clickedParticipant);
                    }
                } else if(mSpace.matches()){
                    if(participants.size() -1 >= i){
                        clickedParticipant = participants.get(i);
                    } else {
                        clickedParticipant = new Participant();
                        clickedParticipant.setFirstName("error");
                    }
                } else {
                    clickedParticipant = new Participant();
                    clickedParticipant.setFirstName("error");
                }

                // remove(Object) drops the first participant equal by id and display name. The
                // handler then deletes each image span and its text plus the following separator
                // character, and any exception from that replace is ignored.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        participants.remove(clickedParticipant);

                        refresh();
                        int start = getSpannable().getSpanStart(this);
                        int end = getSpannable().getSpanEnd(this);
                        for (ImageSpan i : getSpannable().getSpans(start, end, ImageSpan.class)) {
                            int iStart = getSpannable().getSpanStart(i);
                            int iEnd = getSpannable().getSpanEnd(i);
                            getSpannable().removeSpan(i);

                            try {
                                if (iStart > -1)
                                    getText().replace(iStart, iEnd+1, "");
                            } catch (Exception e) {}
                        }
                        getSpannable().removeSpan(this);
                    }
                };
                ssb.setSpan(
                        clickableSpan,
                        spanStart,
                        spanStart + s.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStart += s.length() + 1;
            }
            // Replacing the whole text reports a change count larger than one, so the watcher does
            // not call convertToChips again from here.
            setText(ssb);
            setSelection(getText().length());
            refresh();
        }
    }

    private Spannable getSpannable(){
        return getText();
    }

    private void refresh(){}

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wraps the keyboard's connection so that backspace reaches the chip-removal logic in
        // DelayInputConnection.
        return new DelayInputConnection(super.onCreateInputConnection(outAttrs), true);
    }


    @Override
    public void onFilterComplete(int count) {
        if (loadingIndicator != null)
            loadingIndicator.setVisibility(View.GONE);

        super.onFilterComplete(count);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        final Participant p = (Participant) adapterView.getItemAtPosition(i);
        participants.add(p);
        convertToChips();
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        CharSequence text = getText();
        if (text != null) {
            if (selStart != text.length() || selEnd != text.length()) {
                setSelection(text.length(), text.length());
                return;
            }
        }

        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        String dirty = getText().toString().trim();
        String[] split = dirty.split(" ");
        for(int i = 0; i < split.length; i++){
            String s = split[i];
            if(i != split.length - 1 && !isValidEntry(s.trim())){
                return;
            }
        }
        // Every delayed request uses message code 100, so this removes any lookup still pending.
        handler.removeMessages(100);
        handler.sendMessageDelayed(handler.obtainMessage(100, text),autoCompleteDelay);
    }

    public void setAcceptExternals(boolean acceptExternals) {
        this.acceptExternals = acceptExternals;
    }

    public void setAutoCompleteDelay(int autoCompleteDelay) {
        this.autoCompleteDelay = autoCompleteDelay;
    }

    public void setLoadingIndicator(ProgressBar loadingIndicator) {
        this.loadingIndicator = loadingIndicator;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Hides the spinner when fewer than two characters remain.
            if ((s.length() < 2 || TextUtils.isEmpty(s))
                    && (loadingIndicator != null))
                loadingIndicator.setVisibility(View.GONE);
            // Removes a leading space so that chip offsets in convertToChips start at 0. A pasted
            // block or any multi-character change never triggers chips; only a single typed space
            // does.
            if(s.toString().startsWith(" ")){
                setText(s.toString().trim());
            } else if(count == 1) {
                if (s.charAt(start) == ' ') {
                    convertToChips();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable text) {
            if ((text.length() < 2 || TextUtils.isEmpty(text))
                    && (loadingIndicator != null))
                loadingIndicator.setVisibility(View.GONE);
        }
    };

    private class DelayInputConnection extends InputConnectionWrapper {
        public DelayInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        // A single backspace is sent as key events so that a chip before the cursor can be removed
        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            if (beforeLength == 1 && afterLength == 0) {
                return this.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && this.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        /**
         * On a delete key press, a ClickableSpan found at the character before the cursor is
         * tapped in code to remove its chip, and the event is consumed by returning false.
         */
        @Override public boolean sendKeyEvent(KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if(event.getKeyCode() == KeyEvent.KEYCODE_DEL){
                    ClickableSpan[] links = getSpannable().getSpans(getSelectionStart() - 1, getSelectionStart() - 1, ClickableSpan.class);
                    if (links.length > 0) {
                        links[0].onClick(null);
                        return false;
                    }
                }
            }
            return super.sendKeyEvent(event);
        }
    }
}
