/*
 * Draws the splash screen: the background stretched over the screen and the logo centred, both
 * placed once in the constructor from the display size.
 */
package app.ludo.board;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;

import com.leo.ludomania.R;

public class SplashView extends View {

    public Bitmap logo, background;
    public Rect logoRect, screenRect;

    public SplashView(Context context) {
        super(context);

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // One unit is a 150th of the screen width; a width of 1080 gives 7.2 px.
        double minSizeD = size.x;
        minSizeD = minSizeD / 150;
        double minSize = minSizeD;

        logo = BitmapFactory.decodeResource(this.getResources(), R.drawable.logo);
        background = BitmapFactory.decodeResource(this.getResources(), R.drawable.background);

        // The background's height adds a quarter of the width, so 1920 + 270 = 2190 on a 1080x1920
        // display.
        screenRect = new Rect(0, 0, size.x, size.y + size.x / 4);

        // The logo is 120 by 120 units and centred; with 1080x1920 it covers 108 to 972 across and
        // 528 to 1392 down.
        logoRect = new Rect((int)(15 * minSize), (int)(size.y / 2 - 60 * minSize), (int)(135 * minSize),
                (int)(size.y / 2 + 60 * minSize));

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(background, null, screenRect, null);
        canvas.drawBitmap(logo, null, logoRect, null);
    }

}
