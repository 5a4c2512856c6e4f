/*
 * Puts system bar and keyboard control behind one type, e_2: a and d hide and show the soft
 * keyboard, while b and c turn the light navigation bar and light status bar styles on or off. The
 * constructor picks the implementation by SDK level: 30 and up gets d_2 around the window's
 * WindowInsetsController, 26 to 29 gets c_2, and older releases get b_2. c_2 extends b_2, which
 * extends a_2, so the light status bar works on every path, while below 26 b falls back to the
 * base no-op. The legacy classes work by editing the decor view's system UI visibility bits and
 * the window flags.
 */
package m0;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

public final class q0_2 {
   public final e_2 a;

   public q0_2(Window window, View view) {
      int sdk = Build.VERSION.SDK_INT;
      if (sdk >= 30) {
         d_2 impl = new d_2(window.getInsetsController());
         // Keeping the window lets b, c and d also do their window-based steps alongside the
         // controller.
         impl.b = window;
         this.a = impl;
      } else if (sdk >= 26) {
         this.a = new c_2(window, view);
      } else {
         this.a = new b_2(window, view);
      }

   }

   @Deprecated
   public q0_2(WindowInsetsController controller) {
      // b stays null here, so d_2 skips every window-based step and works through the controller
      // alone.
      this.a = new d_2(controller);
   }

   public static final class d_2 extends e_2 {
      /**
       * Null when built through the controller-only constructor; b, c and d check it before
       * touching the decor view.
       */
      public Window b;
      public final WindowInsetsController a;

      public d_2(WindowInsetsController controller) {
         new p.i_2<>();
         this.a = controller;
      }

      @Override
      public final void a() {
         com.google.android.material.internal.z_2.u(this.a);
      }

      // Toggles the light navigation bar flag (0x10)
      @Override
      public final void b(boolean enabled) {
         Window window = this.b;
         WindowInsetsController controller = this.a;
         if (enabled) {
            if (window != null) {
               View decorView = window.getDecorView();
               decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 0x10);
            }

            com.google.android.material.internal.a0_2.o(controller);
         } else {
            if (window != null) {
               View decorView = window.getDecorView();
               decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~0x10);
            }

            com.google.android.material.internal.z_2.p(controller);
         }

      }

      // Toggles the light status bar flag (0x2000)
      @Override
      public final void c(boolean enabled) {
         Window window = this.b;
         WindowInsetsController controller = this.a;
         if (enabled) {
            if (window != null) {
               View decorView = window.getDecorView();
               decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 0x2000);
            }

            com.google.android.material.internal.a0_2.t(controller);
         } else {
            if (window != null) {
               View decorView = window.getDecorView();
               decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~0x2000);
            }

            com.google.android.material.internal.z_2.w(controller);
         }

      }

      @Override
      public final void d() {
         Window window = this.b;
         if (window != null && Build.VERSION.SDK_INT < 32) {
            ((InputMethodManager)window.getContext().getSystemService("input_method")).isActive();
         }

         com.google.android.material.internal.a0_2.w(this.a);
      }
   }

   public static final class c_2 extends b_2 {
      @Override
      public final void b(boolean enabled) {
         if (enabled) {
            Window window = this.a;
            // 134217728 is FLAG_TRANSLUCENT_NAVIGATION and Integer.MIN_VALUE is
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS; the light flag 16 only shows when the window
            // draws an opaque bar background itself.
            window.clearFlags(134217728);
            window.addFlags(Integer.MIN_VALUE);
            this.e(16);
         } else {
            // Turning the style off only clears the bit and leaves the window flags as they were
            // set.
            this.f(16);
         }

      }

      public c_2(Window window, View view) {
         super(window, view);
      }
   }

   public static class b_2 extends a_2 {
      @Override
      public final void c(boolean enabled) {
         if (enabled) {
            Window window = this.a;
            // Same pattern for the status bar: FLAG_TRANSLUCENT_STATUS, 67108864, is cleared and
            // bar backgrounds are enabled before bit 8192 is set.
            window.clearFlags(67108864);
            window.addFlags(Integer.MIN_VALUE);
            this.e(8192);
         } else {
            this.f(8192);
         }

      }

      public b_2(Window window, View view) {
         super(window, view);
      }
   }

   public static class a_2 extends e_2 {
      public final Window a;
      public final View b;

      public a_2(Window window, View view) {
         this.a = window;
         this.b = view;
      }

      // Only the IME type (8) is handled by this loop
      @Override
      public final void a() {
         for(int i = 1; i <= 256; i <<= 1) {
            if ((8 & i) != 0) {
               if (i != 1) {
                  if (i != 2) {
                     if (i == 8) {
                        // The keyboard is hidden using the decor view's token, which belongs to
                        // the whole window, with flags 0.
                        Window window = this.a;
                        ((InputMethodManager)window.getContext().getSystemService("input_method")).hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);
                     }
                  } else {
                     this.e(2);
                  }
               } else {
                  this.e(4);
               }
            }
         }

      }

      @Override
      public final void d() {
         // As in a, the mask 8 lets only i = 8 through the loop, so of the three branches just the
         // keyboard one runs.
         for(int i = 1; i <= 256; i <<= 1) {
            if ((8 & i) != 0) {
               Window window = this.a;
               if (i != 1) {
                  if (i != 2) {
                     if (i == 8) {
                        View target = this.b;
                        // A view that is a text editor, or is in edit mode, is focused and used
                        // directly; otherwise the window's focused view is taken, with the content
                        // view as the fallback when nothing has focus.
                        if (!target.isInEditMode() && !target.onCheckIsTextEditor()) {
                           target = window.getCurrentFocus();
                        } else {
                           target.requestFocus();
                        }

                        if (target == null) {
                           target = window.findViewById(android.R.id.content);
                        }

                        // The work is posted only while the view's window has focus; without focus
                        // nothing happens.
                        if (target != null && target.hasWindowFocus()) {
                           target.post(new androidx.activity.m_2(target, 4));
                        }
                     }
                  } else {
                     this.f(2);
                  }
               } else {
                  this.f(4);
                  // 1024 is FLAG_FULLSCREEN.
                  window.clearFlags(1024);
               }
            }
         }

      }

      /**
       * Sets the given bits and leaves the others alone; with visibility 0x10, e(0x2000) gives
       * 0x2010.
       */
      public final void e(int flags) {
         View decorView = this.a.getDecorView();
         decorView.setSystemUiVisibility(flags | decorView.getSystemUiVisibility());
      }

      /**
       * Clears only the given bits; with visibility 0x2010, f(0x10) leaves 0x2000.
       */
      public final void f(int flags) {
         View decorView = this.a.getDecorView();
         decorView.setSystemUiVisibility(~flags & decorView.getSystemUiVisibility());
      }
   }

   /**
    * Base for every implementation. Unless overridden, a, c and d throw a NullPointerException
    * through throw null, while b does nothing, which is the b that b_2 keeps below SDK 26.
    */
   public static class e_2 {
      public void a() {
         throw null;
      }

      public void b(boolean enabled) {
      }

      public void c(boolean enabled) {
         throw null;
      }

      public void d() {
         throw null;
      }
   }
}
