/*
 * TextView that loads its typeface from an asset file named by its custom typeface layout
 * attribute.
 */
package vintage.audio.tools.bassbooster;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TypefacedTextView extends TextView
{
	public TypefacedTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Skipped in the layout editor preview, where the asset font is not loaded.
		if (isInEditMode())
            return;

        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TypefacedTextView);
        String fontName = array.getString(R.styleable.TypefacedTextView_typeface);
        array.recycle();

        // Without the attribute the default typeface is kept; the value is used as a path inside
        // the app's assets.
        if (fontName != null)
        {
            final Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), fontName);
            setTypeface(myTypeface);
        }
	}
}
