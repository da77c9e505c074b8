/*
 * Wraps a NativeProgressImpl as a virtual-view node whose only attribute is the bar color. The
 * color starts from a default parsed in the constructor and is applied again in
 * onParseValueFinished. A color attribute takes effect at once and is also kept for that
 * re-application, while setProgress forwards straight to the native bar.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import runtime.strings.codec.cipher.impl.StringDecoder;

import android.graphics.Color;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public class NProgress extends NativeViewBase {
   private int mProgressColor;
   private NativeProgressImpl mProgress;

   public NProgress(VafContext context, ViewCache cache) {
      super(context, cache);
      this.mProgressColor = Color.parseColor(StringDecoder.decode(new byte[]{}, 30));
      this.mProgress = new NativeProgressImpl(context.forViewConstruction());
      this.__mNative = this.mProgress;
   }

   public void onParseValueFinished(float scaleFactor) {
      super.onParseValueFinished(scaleFactor);
      this.mProgress.setProgressColor(this.mProgressColor);
   }

   public void reset() {
      super.reset();
   }

   public boolean setAttribute(int key, int value) {
      boolean ret = super.setAttribute(key, value);
      if (!ret) {
         switch (key) {
            // Stored as well as applied so onParseValueFinished does not bring back the default
            // color.
            case 94842723:
               this.mProgressColor = value;
               this.mProgress.setProgressColor(value);
               break;
            default:
               return ret;
         }

         ret = true;
      }

      return ret;
   }

   public void setProgress(float progress) {
      this.mProgress.setProgress(progress);
   }

   /**
    * VIEW_ID 8004 identifies this builder to the framework.
    */
   public static class Builder implements ViewBase.IBuilder {
      public static final int VIEW_ID = 8004;

      public ViewBase build(VafContext context, ViewCache cache) {
         return new NProgress(context, cache);
      }
   }
}
