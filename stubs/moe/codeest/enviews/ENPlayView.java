// Stand-in for the ENViews widgets bundled with GSYVideoPlayer (not served here): a play button drawn with Canvas.
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ENPlayView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public ENPlayView(Context context) {
        this(context, null);
    }

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        path.reset();
        path.moveTo(w * 0.35f, h * 0.25f);
        path.lineTo(w * 0.75f, h * 0.5f);
        path.lineTo(w * 0.35f, h * 0.75f);
        path.close();
        canvas.drawPath(path, paint);
    }
}
