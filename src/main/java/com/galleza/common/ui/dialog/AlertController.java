/*
 * Builds and drives the content of a rounded alert dialog: an optional title, a scrollable
 * message, an underlined neutral link, an optional custom view and up to two bottom buttons.
 * AlertParams collects the values, and its apply method pushes them into the controller's setters.
 * installContent must run after that, because it sets the layout and builds every panel from the
 * stored fields. Only setTitle, setMessage and setNeutralButton reach views that already exist;
 * the other setters take effect only when installContent runs. Clicks on the buttons and the link
 * go through one listener, which sends a copy of that button's prepared Message to ButtonHandler
 * and then, by default, queues a dismiss message on the same handler.
 */
package com.galleza.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galleza.common.ui.R;
import com.galleza.common.ui.widget.LineSpaceExtraTextView;
import com.galleza.lovepiggy.IkUiDrawables;
import com.galleza.lovepiggy.IkScreenMetrics;
import com.galleza.lovepiggy.setSubscription;

import java.lang.ref.WeakReference;

class AlertController {

    private final Dialog dialog;
    private final Window window;
    private final Context context;

    private CharSequence message;
    private TextView titleView;
    private View customView;
    private LineSpaceExtraTextView messageView;
    /**
     * -1 means no fixed gravity: setupContent then picks START or CENTER from the message's line
     * count after its first layout.
     */
    private int messageGravity = -1;
    private CharSequence title;
    private int layoutId;
    /**
     * 0 means no custom layout; setView(View) resets it to 0 and setView(int) clears customView,
     * so only the last call counts.
     */
    private int customLayoutId = 0;
    private boolean messageFullWidth;

    /**
     * Only accentColor gets a value in the constructor. The others stay 0, which is fully
     * transparent as an ARGB int, until setColors runs, and every one of them is read only while
     * installContent builds the views.
     */
    private int accentColor;
    private int titleColor;
    private int messageColorWithTitle;
    private int messageColorNoTitle;
    private int backgroundColor;
    private int negativeButtonColor;
    private int dividerColor;
    private int buttonColor;

    private CharSequence neutralButtonText;
    private TextView neutralButton;
    private CharSequence positiveButtonText;
    private Button positiveButton;
    private CharSequence negativeButtonText;
    private Button negativeButton;

    /**
     * Template messages, one per button. The click listener sends a copy of a template rather than
     * the template itself, so each one can be sent again on every click.
     */
    private Message positiveButtonMessage;
    private Message negativeButtonMessage;
    private Message neutralButtonMessage;

    private boolean positiveDismissOnClick;
    private boolean negativeDismissOnClick;
    private boolean neutralDismissOnClick;

    private Handler handler;

    public AlertController(Context context, Dialog dialog, Window window) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;

        // Built on the thread that creates the controller, so click messages and the later dismiss
        // message run in queue order on that thread's looper.
        handler = new ButtonHandler(dialog);
        layoutId = R.layout.ik_alert_dialog;
        accentColor = IkUiDrawables.getThemeColor(context);
    }

    void setColors(int accentColor, int titleColor, int messageColorWithTitle, int messageColorNoTitle, int backgroundColor, int dividerColor, int buttonColor, int negativeButtonColor) {
        this.accentColor = accentColor;
        this.titleColor = titleColor;
        this.messageColorWithTitle = messageColorWithTitle;
        this.messageColorNoTitle = messageColorNoTitle;
        this.backgroundColor = backgroundColor;
        this.dividerColor = dividerColor;
        this.buttonColor = buttonColor;
        this.negativeButtonColor = negativeButtonColor;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setFullWidthMessage(boolean fullWidth) {
        this.messageFullWidth = fullWidth;
    }

    public void setMessage(CharSequence message, int gravity) {
        this.message = message;
        this.messageGravity = gravity;
        if (messageView != null) {
            // Only the text is refreshed here; the gravity passed in is stored but is applied only
            // by setupContent.
            messageView.setUseFullWidthText(message, messageFullWidth);
        }
    }

    public void setNeutralButton(CharSequence neutralButtonText, boolean dismissOnClick, final DialogInterface.OnClickListener listener) {
        // The listener is wrapped before the message is built. ButtonHandler later casts the
        // message's obj to DialogInterface.OnClickListener and calls onClick on it.
        setSubscription ignoreMessage = new setSubscription(listener);
        ignoreMessage.GiftWishUploadImageAdapter(dialog);

        this.neutralButtonText = neutralButtonText;
        // The neutral link is dispatched with what = -4
        this.neutralButtonMessage = handler.obtainMessage(-4, ignoreMessage);

        if (this.neutralButton != null) {
            this.neutralButton.setText(neutralButtonText);
        }
        this.neutralDismissOnClick = dismissOnClick;
    }

    public void setView(int layoutId) {
        customView = null;
        customLayoutId = layoutId;
    }

    public void setView(View view) {
        customView = view;
        customLayoutId = 0;
    }

    public void setButton(int whichButton, CharSequence text, boolean dismissOnClick, final DialogInterface.OnClickListener listener, Message msg) {
        final setSubscription ignoreMessage = new setSubscription(listener);
        ignoreMessage.GiftWishUploadImageAdapter(dialog);
        // A caller-supplied msg is kept as is. With no msg and no listener the button keeps a null
        // message, so a click on it can only dismiss, and only when dismissOnClick is true.
        if (msg == null && listener != null) {
            msg = handler.obtainMessage(whichButton, ignoreMessage);
        }

        // Only the positive and negative ids are accepted here; the neutral link has its own
        // setter, and any other id throws.
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                positiveButtonText = text;
                positiveButtonMessage = msg;
                positiveDismissOnClick = dismissOnClick;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                negativeButtonText = text;
                negativeButtonMessage = msg;
                negativeDismissOnClick = dismissOnClick;
                break;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * Returns null until installContent has run, because setupButtons is the only place these
     * fields are assigned.
     */
    public Button getButton(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return positiveButton;
            case DialogInterface.BUTTON_NEGATIVE:
                return negativeButton;
            default:
                return null;
        }
    }

    public int getAccentColor() {
        return accentColor;
    }

    /**
     * Returns whether the view or any of its descendants is a text editor.
     */
    private static boolean containsTextEditor(View view) {
        if (view.onCheckIsTextEditor()) {
            return true;
        }
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        final ViewGroup vg = (ViewGroup) view;
        // Children are scanned from the last to the first, and the scan stops at the first
        // descendant that reports being a text editor.
        int N = vg.getChildCount();
        while (N > 0) {
            N--;
            if (containsTextEditor(vg.getChildAt(N))) {
                return true;
            }
        }
        return false;
    }

    public void installContent() {
        // The content view has to be set before setupWindow, which looks every panel up through
        // window.findViewById.
        dialog.setContentView(layoutId);
        setupWindow();
    }

    private void setupWindow() {
        ViewGroup parentPanel = (ViewGroup) window.findViewById(R.id.parentPanel);

        // The same IkScreenMetrics.dp2px(15) radius is used for the button corners and the button
        // panel, so their bottom corners line up with this window background.
        StateListDrawable bg = IkUiDrawables.roundedBackground(context, backgroundColor, IkScreenMetrics.dp2px(15), true);
        window.setBackgroundDrawable(bg);

        ViewGroup customPanel = (ViewGroup) parentPanel.findViewById(R.id.customPanel);
        ViewGroup contentPanel = (ViewGroup) parentPanel.findViewById(R.id.contentPanel);
        ViewGroup buttonPanel = (ViewGroup) parentPanel.findViewById(R.id.buttonPanel);
        // setupContent runs before setupTitle but already reads title to choose the message colour
        // and spacing, so the title must be set before installContent for that choice to match.
        setupCustomPanel(customPanel);
        setupContent(contentPanel);
        setupButtons(buttonPanel);

        setupTitle();
    }

    private void setupTitle() {
        // With an empty title the title view is hidden and titleView stays null, so a later
        // setTitle only stores the text.
        if(!TextUtils.isEmpty(title)) {
            titleView = (TextView) window.findViewById(R.id.tv_title);
            titleView.setText(title);
            titleView.setTextColor(titleColor);
        } else {
            window.findViewById(R.id.tv_title).setVisibility(View.GONE);
        }
    }

    private void setupContent(ViewGroup contentPanel) {
        ScrollView scrollView = (ScrollView) window.findViewById(R.id.scrollView);
        scrollView.setFocusable(false);
        // setNestedScrollingEnabled exists on View only from API 21, hence the version check.
        if(Build.VERSION.SDK_INT >= 21) {
            scrollView.setNestedScrollingEnabled(false);
        }

        messageView = (LineSpaceExtraTextView) contentPanel.findViewById(R.id.tv_message);
        // With a title, the message uses messageColorWithTitle and the regular top and bottom
        // spacer heights. Without one, it uses messageColorNoTitle and the _no_title spacer
        // dimensions.
        if(message != null && messageView != null) {
            messageView.setUseFullWidthText(message, messageFullWidth);
            View spaceTop = contentPanel.findViewById(R.id.message_space_top);
            View spaceBottom = contentPanel.findViewById(R.id.message_space_bottom);
            if(!TextUtils.isEmpty(title)) {
                messageView.setTextColor(messageColorWithTitle);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) spaceTop.getLayoutParams();
                lp.height = context.getResources().getDimensionPixelSize(R.dimen.ik_alert_dialog_message_margin_top);
                spaceTop.setLayoutParams(lp);

                lp = (LinearLayout.LayoutParams) spaceBottom.getLayoutParams();
                lp.height = context.getResources().getDimensionPixelSize(R.dimen.ik_alert_dialog_message_margin_bottom);
                spaceBottom.setLayoutParams(lp);
            } else {
                messageView.setTextColor(messageColorNoTitle);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) spaceTop.getLayoutParams();
                lp.height = context.getResources().getDimensionPixelSize(R.dimen.ik_alert_dialog_message_margin_top_no_title);
                spaceTop.setLayoutParams(lp);

                lp = (LinearLayout.LayoutParams) spaceBottom.getLayoutParams();
                lp.height = context.getResources().getDimensionPixelSize(R.dimen.ik_alert_dialog_message_margin_bottom_no_title);
                spaceBottom.setLayoutParams(lp);
            }
            // Gravity can only follow the line count once the text has been laid out. A message
            // that wraps to two lines becomes START-aligned; a one-line message is centred.
            if(messageGravity == -1) {
                messageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (messageView.getLineCount() > 1){
                            messageView.setGravity(Gravity.START);
                        } else {
                            messageView.setGravity(Gravity.CENTER);
                        }
                        // The listener removes itself after its first call, so later relayouts
                        // never switch the gravity again.
                        messageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            } else {
                messageView.setGravity(messageGravity);
            }
        } else {
            // Without a message the text view is hidden and also taken out of the scroll view.
            messageView.setVisibility(View.GONE);
            scrollView.removeView(messageView);
        }
        // The neutral "button" is a TextView link inside the content panel, not one of the bottom
        // buttons, and getButton never returns it.
        neutralButton = (TextView) contentPanel.findViewById(R.id.tv_link);
        if (neutralButtonText != null) {
            neutralButton.setText(neutralButtonText);
            neutralButton.setTextColor(accentColor);
            neutralButton.setBackground(createBackground());
            Paint paint = neutralButton.getPaint();
            // setFlags replaces every paint flag with the underline flag alone, so anti-aliasing
            // has to be turned back on afterwards.
            paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
            paint.setAntiAlias(true);
            neutralButton.setOnClickListener(buttonListener);
            neutralButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (neutralButton.getLineCount() > 1) {
                        neutralButton.setGravity(Gravity.START);
                    } else {
                        neutralButton.setGravity(Gravity.CENTER);
                    }
                    neutralButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            neutralButton.setVisibility(View.GONE);
        }
        // The content panel disappears only when there is neither a message nor a neutral link.
        if (message == null && neutralButtonText == null) {
            contentPanel.setVisibility(View.GONE);
        }
    }

    private void setupCustomPanel(ViewGroup parent) {
        boolean hasCustomView = false;

        View custom = customView;
        if (custom == null) {
            // An inflated custom layout is created again on each installContent; a View set
            // directly is reused as is.
            if (customLayoutId != 0) {
                custom = LayoutInflater.from(context).inflate(customLayoutId, parent, false);
            }
        }
        if (custom != null) {
            hasCustomView = true;
        }

        // FLAG_ALT_FOCUSABLE_IM inverts how the focusable window relates to the input method, so
        // the dialog does not take the soft keyboard unless the custom view holds a text editor.
        if (!hasCustomView || !containsTextEditor(custom)) {
            window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        if (hasCustomView) {
            FrameLayout custom2 = (FrameLayout) window.findViewById(R.id.custom);
            custom2.addView(custom, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            parent.setVisibility(View.GONE);
        }
    }

    private void setupButtons(ViewGroup buttonPanel) {
        // Bit 1: positive button shown, bit 2: negative button shown
        int whichButtons = 0;
        positiveButton = (Button) buttonPanel.findViewById(R.id.button2);
        positiveButton.setOnClickListener(buttonListener);
        if (TextUtils.isEmpty(positiveButtonText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveButtonText);
            whichButtons = whichButtons | 1;
        }

        negativeButton = (Button) buttonPanel.findViewById(R.id.button1);
        negativeButton.setOnClickListener(buttonListener);
        if (TextUtils.isEmpty(negativeButtonText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeButtonText);
            whichButtons = whichButtons | 2;
        }

        // With neither bit set the whole panel is hidden, and no background or colour is applied.
        boolean hasButtons = whichButtons != 0;
        if (!hasButtons) {
            buttonPanel.setVisibility(View.GONE);
        } else {
            Drawable panelBg = createPanelBackground();
            buttonPanel.setBackground(panelBg);

            // whichButtons is 1 (positive only), 2 (negative only) or 3 (both). For example, only
            // a negative label gives 2, so the negative button gets the accent colour and a
            // background rounded on both bottom corners. With 3, the divider is coloured, positive
            // rounds bottom-right and negative rounds bottom-left.
            if (whichButtons < 3) {
                Button button = whichButtons == 1 ? positiveButton : negativeButton;
                button.setTextColor(accentColor);
                button.setBackground(createButtonBackground(2));
            } else {
                buttonPanel.findViewById(R.id.button_divider).setBackgroundColor(dividerColor);
                positiveButton.setTextColor(accentColor);
                positiveButton.setBackground(createButtonBackground(1));
                negativeButton.setTextColor(negativeButtonColor);
                negativeButton.setBackground(createButtonBackground(0));
            }
        }
    }

    private StateListDrawable createBackground() {
        GradientDrawable sd = new GradientDrawable();
        // An alpha of 52 out of 255 gives a pressed highlight at roughly 20% of the accent colour.
        sd.setAlpha(52);
        sd.setColor(accentColor);

        GradientDrawable gd = new GradientDrawable();
        gd.setAlpha(0);

        StateListDrawable bg = new StateListDrawable();
        // StateListDrawable uses the first state set that matches. The empty set matches every
        // state, so the pressed entry must be added before it.
        bg.addState(new int[]{android.R.attr.state_pressed}, sd);
        bg.addState(new int[]{}, gd);
        return bg;
    }

    /**
     * @param whichButton 0 rounds the bottom-left corner, 1 the bottom-right corner, anything else both
     */
    private StateListDrawable createButtonBackground(int whichButton) {
        // GradientDrawable reads these as x/y radius pairs in the order top-left, top-right,
        // bottom-right, bottom-left, so indices 4–5 are bottom-right and 6–7 are bottom-left. The
        // top corners always stay square.
        float[] radii = new float[8];
        int round = IkScreenMetrics.dp2px(15);
        if (whichButton == 0) {
            radii[0] = 0;
            radii[1] = 0;
            radii[2] = 0;
            radii[3] = 0;
            radii[4] = 0;
            radii[5] = 0;
            radii[6] = radii[7] = round;
        } else if (whichButton == 1) {
            radii[0] = 0;
            radii[1] = 0;
            radii[2] = 0;
            radii[3] = 0;
            radii[4] = radii[5] = round;
            radii[6] = 0;
            radii[7] = 0;
        } else {
            radii[0] = 0;
            radii[1] = 0;
            radii[2] = 0;
            radii[3] = 0;
            radii[4] = round; // Right-Bottom
            radii[5] = round; // Right-Bottom
            radii[6] = round; // Left-Bottom
            radii[7] = round; // Left-Bottom
        }
        GradientDrawable sd = new GradientDrawable();
        sd.setCornerRadii(radii);
        sd.setColor(buttonColor);
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadii(radii);
        gd.setColor(Color.TRANSPARENT);

        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_pressed}, sd);
        bg.addState(new int[]{}, gd);
        return bg;
    }

    private Drawable createPanelBackground() {
        // Only the bottom corners are rounded, matching the rounded window background behind the
        // button panel.
        float round = IkScreenMetrics.dp2px(15);
        Drawable button_bg = IkUiDrawables.topLineBackground(backgroundColor, dividerColor, 2, new float[]{
                0, 0, 0, 0, round, round, round, round
        });
        return button_bg;
    }

    public static class AlertParams {
        public final Context context;
        public final LayoutInflater inflater;

        public boolean cancelable;
        public DialogInterface.OnCancelListener onCancelListener;
        public DialogInterface.OnDismissListener onDismissListener;

        public CharSequence title;
        public int titleIcon;
        public CharSequence message;

        public boolean messageFullWidth;

        public int messageGravity = -1;
        public View customView;
        public int customLayoutId = 0;

        public CharSequence neutralButtonText;
        public DialogInterface.OnClickListener neutralButtonListener;
        public boolean neutralDismissOnClick;

        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public boolean positiveDismissOnClick;

        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;
        public boolean negativeDismissOnClick;

        public DialogInterface.OnKeyListener onKeyListener;

        /**
         * Dialogs built from these params are cancelable unless the caller clears the flag.
         */
        public AlertParams(Context context) {
            this.context = context;
            this.cancelable = true;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void apply(AlertController alertController) {
            if (title != null) {
                alertController.setTitle(title);
            }

            // The full-width flag is pushed before the message, because setMessage reads it when
            // the message view already exists.
            alertController.setFullWidthMessage(messageFullWidth);

            if (message != null) {
                alertController.setMessage(message, messageGravity);
            }

            if (neutralButtonText != null) {
                alertController.setNeutralButton(neutralButtonText
                        , neutralDismissOnClick, neutralButtonListener);
            }

            if (positiveButtonText != null) {
                alertController.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveDismissOnClick,
                        positiveButtonListener, null);
            }

            if (negativeButtonText != null) {
                alertController.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeDismissOnClick,
                        negativeButtonListener, null);
            }

            // A custom View wins over a layout id; the layout id is used only when no View was
            // given.
            if (customView != null) {
                alertController.setView(customView);
            } else if (customLayoutId != 0) {
                alertController.setView(customLayoutId);
            }
        }

    }

    static final class ButtonHandler extends Handler {
        // Button clicks carry the button id (-1 to -4) in Message.what
        private WeakReference<DialogInterface> dialogRef;

        /**
         * The dialog is held only weakly, so dialogRef.get() may return null, and that null is
         * then passed to onClick.
         */
        public ButtonHandler(DialogInterface dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any exception from a listener or from the cast is caught and printed, so it never
            // escapes to the looper. Unknown what values are ignored.
            try {
                switch (msg.what) {
                    case DialogInterface.BUTTON_POSITIVE:
                    case DialogInterface.BUTTON_NEGATIVE:
                    case DialogInterface.BUTTON_NEUTRAL:
                    case -4:
                        ((DialogInterface.OnClickListener) msg.obj).onClick(dialogRef.get(), msg.what);
                        break;
                    case 1: // dismiss request
                        ((DialogInterface)msg.obj).dismiss();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private final View.OnClickListener buttonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Message m = null;
            // Dismiss defaults to true, so clicking a view that has no prepared message still
            // closes the dialog.
            boolean dismiss = true;
            if (v == AlertController.this.positiveButton && positiveButtonMessage != null) {
                // Message.obtain copies the template, because sendToTarget hands the message to
                // the queue and it is recycled after handling.
                m = Message.obtain(positiveButtonMessage);
                dismiss = positiveDismissOnClick;
            } else if (v == negativeButton && negativeButtonMessage != null) {
                m = Message.obtain(negativeButtonMessage);
                dismiss = negativeDismissOnClick;
            } else if (v == AlertController.this.neutralButton && neutralButtonMessage != null) {
                m = Message.obtain(neutralButtonMessage);
                dismiss = neutralDismissOnClick;
            }
            if (m != null) {
                m.sendToTarget();
            }

            if (dismiss) {
                // The dismiss is queued behind the click message on the same handler, so the
                // listener runs before the dialog is dismissed.
                handler.obtainMessage(1, dialog).sendToTarget();
            }
        }
    };
}
