/*
 * Builds a horizontal row of star images followed by a text label, showing a rating out of a star
 * count read from XML attributes. init reads the star count before clamping the rating against it.
 * initView then adds whole selected stars, one star for any fraction, the remaining unselected
 * stars, and finally the label. refreshView rebuilds every child by removing them and calling
 * initView again.
 */
package com.veldevia.lib.course.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldevia.base.util.ColorUtil;
import com.veldevia.lib.course.R;

public class SimpleRatingBar extends LinearLayout {

    int numberOfStars;
    float rating;
    int space;// Отступ справа от каждой звезды

    String ratingText;

    /**
     * It's a basic constructor
     * @param context Context
     */
    public SimpleRatingBar(Context context) {
        // This constructor skips init, so the star count, rating and space stay at zero and no
        // children are added.
        super(context);
    }

    /**
     * It's called when the view is inflated from xml
     * @param context Context
     * @param attrs AttributeSet
     */
    public SimpleRatingBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SimpleRatingBar);
        // numberOfStars must be set before normalizeRating runs on the next line, because the
        // rating is clamped against it.
        numberOfStars = a.getInteger(R.styleable.SimpleRatingBar_srb_numberOfStars, 5);
        rating = normalizeRating(a.getFloat(R.styleable.SimpleRatingBar_srb_rating, 5f));
        space = a.getDimensionPixelOffset(R.styleable.SimpleRatingBar_srb_space, 0);
        a.recycle();
        setGravity(Gravity.CENTER_VERTICAL);
        validateAttrs();
        initView();
    }

    private void initView() {
        int x;

        // Добавить выбранный звездный рейтинг
        for (x = 0; x < (int) rating; x++) {
            addView(createSelectImage());
        }

        // If the rating set is a decimal,
        // add one more star for the fractional part.
        if (rating % 1 > 0.5) {
            ImageView temp = createSelectImage();
            addView(temp);
        } else if (rating % 1 > 0 && rating % 1 < 0.5) {
            ImageView temp = createUnSelectImage();
            addView(temp);
        } else if (rating % 1 == 0.5) {
            ImageView temp = createBetweenImage();
            addView(temp);
        }

        // z counts the stars left after the rating. With 3.5 of 5, three selected stars and one
        // half star come first, then z = 1.5 adds (int)1.5 = 1 unselected star, five in all.
        float z = numberOfStars - rating;
        // Добавляем невыбранные звезды
        if (z >= 1) {
            for (x = 0; x < (int) z; x++) {
                ImageView temp = createUnSelectImage();
                addView(temp);
            }
        }
        TextView textView = new TextView(getContext());
        textView.setText(this.ratingText);
        textView.setTextSize(13);
        textView.setTextColor(ColorUtil.getColor(R.color.second_text_color));
        addView(textView);
    }

    private ImageView createSelectImage() {
        return createImage(R.drawable.course_rating_selected);
    }


    @NonNull
    private ImageView createUnSelectImage() {
        return createImage(R.drawable.course_rating_unselect);
    }

    @NonNull
    private ImageView createBetweenImage() {
        return createImage(R.drawable.course_rating_between);
    }

    @NonNull
    private ImageView createImage(@DrawableRes int resId) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(resId);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Every star gets the same right margin, so the label also starts space pixels after the
        // last star.
        layoutParams.rightMargin = space;
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    /**
     * The row is rebuilt only when the rating or the text changes.
     */
    public void refreshView(float rating, String ratingText) {
        rating = normalizeRating(rating);
        // The comparison runs after normalizing, so with five stars a change from 7 to 9 clamps to
        // the same rating and does not trigger a rebuild.
        if (rating != this.rating || !TextUtils.equals(ratingText, this.ratingText)) {
            this.rating = rating;
            this.ratingText = ratingText;
            removeAllViews();
            initView();
        }
    }

    private void validateAttrs() {
        if (numberOfStars <= 0)
            numberOfStars = 0;
    }

    private float normalizeRating(float rating) {
        // Clamps into 0..numberOfStars; for example, 6.2 with five stars becomes 5.
        if (rating < 0)
            return 0;

        if (rating > numberOfStars)
            return numberOfStars;

        return rating;
    }

}
