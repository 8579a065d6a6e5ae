package com.lzf.easyfloat;

public final class R {
   private R() {
   }

   public static final class attr {
      public static final int arcWidth = 2130968649;
      public static final int circleColor = 2130968939;
      public static final int closeShapeType = 2130968967;
      public static final int dotAngle = 2130969192;
      public static final int dotSize = 2130969197;
      public static final int durationTime = 2130969236;
      public static final int inRangeColor = 2130969427;
      public static final int loadingColor = 2130969612;
      public static final int normalColor = 2130969776;
      public static final int progressBgColor = 2130969910;
      public static final int progressColor = 2130969911;
      public static final int progressText = 2130969914;
      public static final int progressTextColor = 2130969915;
      public static final int progressTextSize = 2130969916;
      public static final int progressWidth = 2130969917;
      public static final int radius = 2130969937;
      public static final int zoomSize = 2130970532;

      private attr() {
      }
   }

   public static final class drawable {
      public static final int add_normal = 2131230840;
      public static final int add_selected = 2131230841;
      public static final int icon_delete_normal = 2131231545;
      public static final int icon_delete_selected = 2131231546;

      private drawable() {
      }
   }

   public static final class id {
      public static final int circle = 2131362148;
      public static final int iv_add = 2131362847;
      public static final int iv_delete = 2131362849;
      public static final int oval = 2131363122;
      public static final int rect = 2131363341;
      public static final int tv_add = 2131363770;
      public static final int tv_delete = 2131363777;

      private id() {
      }
   }

   public static final class layout {
      public static final int default_add_layout = 2131558575;
      public static final int default_close_layout = 2131558576;

      private layout() {
      }
   }

   public static final class string {
      public static final int add_floating_window = 2132017196;
      public static final int app_name = 2132017236;
      public static final int delete_floating_window = 2132017444;

      private string() {
      }
   }

   public static final class styleable {
      public static final int CircleLoadingView_arcWidth = 0;
      public static final int CircleLoadingView_dotAngle = 1;
      public static final int CircleLoadingView_dotSize = 2;
      public static final int CircleLoadingView_durationTime = 3;
      public static final int CircleLoadingView_loadingColor = 4;
      public static final int[] CircleLoadingView = new int[]{2130968649, 2130969192, 2130969197, 2130969236, 2130969612};
      public static final int DefaultCloseView_closeShapeType = 0;
      public static final int DefaultCloseView_inRangeColor = 1;
      public static final int DefaultCloseView_normalColor = 2;
      public static final int DefaultCloseView_zoomSize = 3;
      public static final int[] DefaultCloseView = new int[]{2130968967, 2130969427, 2130969776, 2130970532};
      public static final int TasksCompletedView_circleColor = 0;
      public static final int TasksCompletedView_progressBgColor = 1;
      public static final int TasksCompletedView_progressColor = 2;
      public static final int TasksCompletedView_progressText = 3;
      public static final int TasksCompletedView_progressTextColor = 4;
      public static final int TasksCompletedView_progressTextSize = 5;
      public static final int TasksCompletedView_progressWidth = 6;
      public static final int TasksCompletedView_radius = 7;
      public static final int[] TasksCompletedView = new int[]{2130968939, 2130969910, 2130969911, 2130969914, 2130969915, 2130969916, 2130969917, 2130969937};

      private styleable() {
      }
   }
}
