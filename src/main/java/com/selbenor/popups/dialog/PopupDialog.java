/*
 * Shows the current PopupMessageContent in a new Dialog. show inflates the content's layout, fills
 * the message view and makes it scroll, and wires the button to open the content's link through
 * MarketLauncher and then dismiss the dialog. setContent can replace the content at any time. A
 * dialog already on screen keeps its text, but its button reads the link at the moment it is
 * pressed.
 */
package com.selbenor.popups.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.selbenor.popups.R;
import com.selbenor.popups.actions.market.MarketLauncher;

public final class PopupDialog {
   private final Context context;
   private Dialog dialog;
   private PopupMessageContent content = new PopupMessageContent("", R.layout.dialog_popup_default, "", "");

   public PopupDialog(Context context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      this.context = context;
   }

   public final PopupMessageContent getContent() {
      return this.content;
   }

   public final void setContent(PopupMessageContent content) {
      Intrinsics.checkParameterIsNotNull(content, "<set-?>");
      this.content = content;
   }

   public final void show() {
      // Each call builds a new Dialog and overwrites the field, so afterwards the field refers
      // only to the newest one.
      this.dialog = new Dialog(this.context, R.style.DialogNoTitle);
      final Dialog thisDialog = this.dialog;
      // The layout must contain a TextView with id market_popup_message_view and a Button with id
      // market_popup_button. Without them, the check below throws IllegalStateException or the
      // click setup fails.
      View view = LayoutInflater.from(this.context).inflate(this.content.getLayoutRes(), null);
      View messageView = view.findViewById(R.id.market_popup_message_view);
      Intrinsics.checkExpressionValueIsNotNull(messageView, "view.findViewById<TextVi…arket_popup_message_view)");
      ((TextView)messageView).setText(this.content.getMessage());
      messageView = view.findViewById(R.id.market_popup_message_view);
      Intrinsics.checkExpressionValueIsNotNull(messageView, "view.findViewById<TextVi…arket_popup_message_view)");
      ((TextView)messageView).setMovementMethod(new ScrollingMovementMethod());
      ((Button)view.findViewById(R.id.market_popup_button)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View clickedView) {
            (new MarketLauncher(PopupDialog.this.context)).open(PopupDialog.this.getContent().getLink());
            // The Dialog built by this show(), even if show() ran again meanwhile.
            thisDialog.dismiss();
         }
      });
      Dialog currentDialog = this.dialog;
      if (currentDialog != null) {
         Window window = currentDialog.getWindow();
         if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
         }
      }

      currentDialog = this.dialog;
      if (currentDialog != null) {
         // Must run before setContentView, because Android rejects window feature requests once
         // content has been added.
         currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      }

      currentDialog = this.dialog;
      if (currentDialog != null) {
         currentDialog.setContentView(view);
      }

      currentDialog = this.dialog;
      if (currentDialog != null) {
         currentDialog.show();
      }

   }
}
