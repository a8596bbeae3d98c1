/*
 * Shows a message and an undo button on a given view, and reports to a listener whether the user
 * undid or dismissed the action linked to a token Bundle. A click on the bar or on the button
 * calls hide(true, true), which fires onUndo; hiding with undone false fires onUndoDismissed. On
 * API 12 and later the bar fades with a ViewPropertyAnimator. saveState and restoreState carry the
 * message and token across recreation.
 */
package com.bradero.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import com.bradero.main.ViewIds;
import com.bradero.utils.AndroidVersion;

public class UndoBar {

    View view;
    /**
     * Starts true so that the constructor's hide call runs fully; the token is still null, so the
     * listener is not called.
     */
    private boolean shown = true;
    private TextView messageView;
    CharSequence undoMessage;
    Bundle undoToken;
	private UndoBarListener listener;
	/**
	 * Null below API 12 and used only behind the same version check.
	 */
	private ViewPropertyAnimator animator;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public UndoBar(View view, UndoBarListener listener) {
    	this.view = view;
		if (AndroidVersion.isHoneycombMr1OrLater) {
			animator = this.view.animate();
		}
		this.listener = listener;
        this.messageView = (TextView) this.view.findViewById(ViewIds.undobar_message);
        
        // A tap anywhere on the bar counts as undo, just like the button.
        this.view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide(true, true);
			}
		});
        this.view.findViewById(ViewIds.undobar_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide(true, true);
			}
		});
        hide(true, false);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void show(boolean immediate, CharSequence message, Bundle token) {
        this.shown = true;
        this.undoToken = token;
        this.undoMessage = message;
        messageView.setText(this.undoMessage);
        view.setVisibility(View.VISIBLE);

        if (AndroidVersion.isHoneycombMr1OrLater) {
            // Immediate showing skips the fade; a non-immediate show fades from the current alpha,
            // which is 0 after an immediate hide.
            if (immediate) {
                view.setAlpha(1);
            } else {
                // Cancels a running fade-out and clears its end listener, which would otherwise
                // set the view to GONE after it is shown again. The listener goes first, since
                // cancel calls it.
                animator.setListener(null);
                animator.cancel();
                animator.alpha(1)
                        .setDuration(view.getResources().getInteger(
                                android.R.integer.config_shortAnimTime))
                        .setListener(null);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void hide(boolean immediate, boolean undone) {
        // Does nothing when already hidden, so the listener fires at most once per show.
        if (shown) {
            this.shown = false;
            // The listener is called before any fade begins, while the token is still set.
            if (listener != null && undoToken != null) {
            	if (undone) {
            		listener.onUndo(undoToken);
            	} else {
            		listener.onUndoDismissed(undoToken);
            	}
            }
            if (AndroidVersion.isHoneycombMr1OrLater) {
                if (immediate) {
                    view.setVisibility(View.GONE);
                    // Alpha 0 lets the next animated show fade in from transparent; clearing the
                    // message and token makes a later saveState store nothing.
                    view.setAlpha(0);
                    undoMessage = null;
                    undoToken = null;
                } else {
                	// The message and token are cleared only when the fade ends, so saveState
                	// during the fade still stores them.
                	animator.cancel();
                	animator.alpha(0).setDuration(
                            view.getResources().getInteger(
                                    android.R.integer.config_shortAnimTime))
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    view.setVisibility(View.GONE);
                                    undoMessage = null;
                                    undoToken = null;
                                }
                            });
                }
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    public void saveState(Bundle outState) {
        outState.putCharSequence("undo_message", undoMessage);
        outState.putBundle("undo_token", undoToken);
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            undoMessage = savedInstanceState.getCharSequence("undo_message");
            undoToken = savedInstanceState.getBundle("undo_token");
            // Reappears immediately only if a token or non-empty message was saved.
            if (undoToken != null || !TextUtils.isEmpty(undoMessage)) {
                show(true, undoMessage, undoToken);
            }
        }
    }

    /**
     * Turns false as soon as hide starts, even while a fade-out is still running.
     */
    public boolean isShown() {
        return shown;
    }
}
