/*
 * A ViewPager adapter that renders SelectorItems as pages and keeps a row of indicator circles and
 * two arrow buttons in step with the pager. It registers itself as the pager's page-change
 * listener and as the arrows' click listener. Page selection updates the circles and arrows, and
 * an arrow click moves the pager by one page. setItems installs the list, resets to position 0 and
 * draws the circles on first use. currentPosition is the shared state read by the circles, the
 * clicks, getSelectedItem and the saved state.
 */
package com.roughike.swipeselector;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * SwipeSelector's custom ViewPager adapter. Handles rendering each item properly, updating the synced
 * circle indicators and click functionality.
 *
 * @hide
 */
@SuppressWarnings("WeakerAccess")
class SwipeSelectorAdapter extends PagerAdapter implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private final Context context;
    /**
     * One LayoutParams instance is shared by every circle, with only the left margin set.
     */
    private final LinearLayout.LayoutParams circleParams;
    private final ShapeDrawable unselectedCircle;
    private final ShapeDrawable selectedCircle;
    private final ViewPager viewPager;
    private final ViewGroup indicatorContainer;
    private final ImageView leftArrow;
    private final ImageView rightArrow;
    /**
     * Stored after conversion by toGravity; -1 means the description keeps its default gravity.
     */
    private final int descriptionGravity;
    private final int titleAppearance;
    private final int descriptionAppearance;
    private final int padding;
    /**
     * Each page's side padding is 16dp plus the arrow drawable's intrinsic width, which keeps text
     * clear of the arrows.
     */
    private final int leftPadding;
    private final int rightPadding;

    private Typeface typeface;
    private ArrayList<SelectorItem> items;

    /**
     * Index of the selected item. setItems resets it to 0, and after that only updateCircles'
     * update branch changes it.
     */
    private int currentPosition;
    private SelectorListener listener;

    /**
     * Called only from Builder.build. viewPager, both arrows and both arrow resources must be set,
     * because each is used here.
     */
    private SwipeSelectorAdapter(ViewPager pager, ViewGroup indicatorContainer, int circleSize,
                                 int circleMargin, int unselectedCircleColor, int selectedCircleColor,
                                 int leftArrowRes, int rightArrowRes, ImageView leftArrow,
                                 ImageView rightArrow, String fontPath, int titleAppearance,
                                 int descriptionAppearance, int descriptionGravity) {

        context = pager.getContext();
        viewPager = pager;
        // From here on, every page change reaches onPageSelected.
        viewPager.addOnPageChangeListener(this);
        this.indicatorContainer = indicatorContainer;

        circleParams = new LinearLayout.LayoutParams(circleSize, circleSize);
        circleParams.leftMargin = circleMargin;

        unselectedCircle = OvalDrawableFactory.createOvalDrawable(circleSize, unselectedCircleColor);
        selectedCircle = OvalDrawableFactory.createOvalDrawable(circleSize, selectedCircleColor);

        if (fontPath != null) {
            // Because && binds tighter than ||, both halves reduce to a non-empty path, so any
            // non-empty fontPath loads a typeface.
            boolean hasFont = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !fontPath.isEmpty() || fontPath.length() > 0;
            if (hasFont) {
                typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
            }
        }

        this.titleAppearance = titleAppearance;
        this.descriptionAppearance = descriptionAppearance;
        this.descriptionGravity = toGravity(descriptionGravity);
        this.leftArrow = leftArrow;
        this.leftArrow.setImageResource(leftArrowRes);
        this.rightArrow = rightArrow;
        this.rightArrow.setImageResource(rightArrowRes);
        padding = (int) DimensionUtils.dpToPixels(context, 16);
        leftPadding = padding + ContextCompat.getDrawable(context, leftArrowRes).getIntrinsicWidth();
        rightPadding = padding + ContextCompat.getDrawable(context, rightArrowRes).getIntrinsicWidth();

        this.leftArrow.setOnClickListener(this);
        this.rightArrow.setOnClickListener(this);
        // The pager starts at position 0, so the left arrow begins hidden: tagged, not clickable
        // and fully transparent. The right arrow keeps its state until the first page selection.
        this.leftArrow.setTag("TAG_HIDDEN");
        this.leftArrow.setClickable(false);
        setViewAlpha(0f, this.leftArrow);
    }

    /**
     * Collects the adapter settings. Unset ints stay 0 and unset references stay null, and build
     * passes them all unchanged to the private constructor.
     */
    protected static class Builder {
        private ViewPager viewPager;
        private ViewGroup container;
        private int circleSize, circleMargin, unselectedColor, selectedColor, leftArrowRes, rightArrowRes;
        private String fontPath;
        private ImageView leftArrow;
        private ImageView rightArrow;
        private int titleAppearance;
        private int descriptionAppearance;
        private int descriptionGravity;

        protected Builder setUnselectedColor(int unselectedColor) {
            this.unselectedColor = unselectedColor;
            return this;
        }

        protected Builder setSelectedColor(int selectedColor) {
            this.selectedColor = selectedColor;
            return this;
        }

        protected Builder setLeftArrowRes(int leftArrowRes) {
            this.leftArrowRes = leftArrowRes;
            return this;
        }

        protected Builder setRightArrowRes(int rightArrowRes) {
            this.rightArrowRes = rightArrowRes;
            return this;
        }

        protected Builder setCircleSize(int circleSize) {
            this.circleSize = circleSize;
            return this;
        }

        protected Builder setCircleMargin(int circleMargin) {
            this.circleMargin = circleMargin;
            return this;
        }

        protected Builder setViewPager(ViewPager viewPager) {
            this.viewPager = viewPager;
            return this;
        }

        protected Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        protected Builder setFontPath(String fontPath) {
            this.fontPath = fontPath;
            return this;
        }

        protected Builder setDescriptionGravity(int descriptionGravity) {
            this.descriptionGravity = descriptionGravity;
            return this;
        }

        protected Builder setTitleAppearance(int titleAppearance) {
            this.titleAppearance = titleAppearance;
            return this;
        }

        protected Builder setDescriptionAppearance(int descriptionAppearance) {
            this.descriptionAppearance = descriptionAppearance;
            return this;
        }

        protected Builder setLeftArrow(ImageView leftArrow) {
            this.leftArrow = leftArrow;
            return this;
        }

        protected Builder setRightArrow(ImageView rightArrow) {
            this.rightArrow = rightArrow;
            return this;
        }

        protected SwipeSelectorAdapter build() {
            return new SwipeSelectorAdapter(viewPager, container, circleSize, circleMargin,
                    unselectedColor, selectedColor, leftArrowRes, rightArrowRes,
                    leftArrow, rightArrow, fontPath, titleAppearance,
                    descriptionAppearance, descriptionGravity);
        }
    }

    /**
     * Update the local alpha value by using the best possible method depending on Android API level.
     */
    private void animateAlpha(float alpha, ImageView v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            v.animate().alpha(alpha).setDuration(120).start();

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            // Showing fades from 0 to 1. Any other target animates from the target to 0, so hiding
            // with alpha 0 is an immediate 0 to 0.
            ObjectAnimator anim = ObjectAnimator.ofFloat(v, "alpha",
                    alpha == 1 ? 0 : alpha,
                    alpha == 1 ? alpha : 0);

            anim.setDuration(120).start();

        } else {
            setViewAlpha(alpha, v);
        }
    }

    @SuppressWarnings("deprecation")
    private void setTextAppearanceCompat(TextView view, int textAppearance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setTextAppearance(textAppearance);
        } else {
            view.setTextAppearance(view.getContext(), textAppearance);
        }
    }

    /**
     * From API 11 alpha is a float. Earlier versions take 0 to 255, so 0.5f becomes (int) 127.5 =
     * 127.
     */
    private void setViewAlpha(float alpha, ImageView v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            v.setAlpha(alpha);
        } else {
            v.setAlpha((int) (255 * alpha));
        }
    }

    /**
     * Maps the XML value 0, 1 or 2 to START, CENTER_HORIZONTAL or END. -1 passes through as "not
     * set", and any other value throws.
     */
    private int toGravity(int gravity) {
        if (gravity == -1) {
            return gravity;
        }

        switch (gravity) {
            case 0:
                return Gravity.START;

            case 2:
                return Gravity.END;

            case 1:
                return Gravity.CENTER_HORIZONTAL;

            default:
                throw new IllegalArgumentException("Invalid value specified for swipe_descriptionGravity. " +
                        "Use \"left\", \"center\", \"right\" or leave blank for default.");
        }
    }

    /**
     * Update the visibility and alpha states of the left navigation arrow.
     */
    private void updateLeftArrow(int position) {
        float alpha = 1;

        if (position < 1) {
            leftArrow.setTag("TAG_HIDDEN");
            leftArrow.setClickable(false);
            alpha = 0;

        } else {
            // The tag records the hidden state, so a fade-in runs only when the arrow goes from
            // hidden to shown, not on every later page.
            if (!"TAG_HIDDEN".equals(leftArrow.getTag())) {
                return;
            }

            leftArrow.setTag(null);
            leftArrow.setClickable(true);
        }

        animateAlpha(alpha, leftArrow);
    }

    /**
     * Update the visibility and alpha states of the right navigation arrow.
     */
    private void updateRightArrow(int position) {
        float alpha = 1;

        // Hidden on the last page; for example, with 3 items that is position 2.
        if (position == getCount() - 1) {
            rightArrow.setTag("TAG_HIDDEN");
            rightArrow.setClickable(false);
            alpha = 0;

        } else {
            if (!"TAG_HIDDEN".equals(rightArrow.getTag())) {
                return;
            }

            rightArrow.setTag(null);
            rightArrow.setClickable(true);
        }

        animateAlpha(alpha, rightArrow);
    }

    /**
     * Update the synced indicator circles. If currently not drawn, draw the correct amount of empty circles.
     */
    private void updateCircles(int position) {
        // "TAG_CIRCLE" is only applied for indicator circles, so it should work pretty well.
        boolean notDrawnYet = indicatorContainer.findViewWithTag("TAG_CIRCLE") == null;

        // The first call comes from setItems. It draws getCount() circles with the one at position
        // selected, but it neither changes currentPosition nor notifies the listener.
        if (notDrawnYet) {
            for (int i = 0; i < getCount(); i++) {
                ImageView circle = (ImageView) View.inflate(context, R.layout.swipeselector_circle_item, null);
                Drawable toDraw = i == position ? selectedCircle : unselectedCircle;

                circle.setImageDrawable(toDraw);
                circle.setLayoutParams(circleParams);
                circle.setTag("TAG_CIRCLE");
                indicatorContainer.addView(circle);
            }

        } else {
            // Child index must equal page index, so the container is expected to hold only the
            // circles, in page order. Only the old and new circles are redrawn.
            ImageView prevCircle = (ImageView) indicatorContainer.getChildAt(currentPosition);
            ImageView currCircle = (ImageView) indicatorContainer.getChildAt(position);

            prevCircle.setImageDrawable(unselectedCircle);
            currCircle.setImageDrawable(selectedCircle);
            currentPosition = position;

            if (listener != null) {
                // The listener is told after currentPosition moves, so getSelectedItem returns the
                // new item.
                listener.onSelectionChanged(getSelectedItem());
            }
        }
    }

    /**
     * Restore SwipeSelector's selected position state from a Bundle.
     *
     * @param state the state to restore.
     */
    protected void restoreState(Bundle state) {
        // setCurrentItem fires onPageSelected when the restored position differs from the pager's
        // current one, and that call brings circles, arrows and currentPosition in line.
        viewPager.setCurrentItem(state.getInt("STATE_CURRENT_POSITION"), false);
        notifyDataSetChanged();
    }

    /**
     * Save SwipeSelector's selected position state to a Bundle.
     *
     * @return the Bundle to save to.
     */
    protected Bundle saveSelectorState() {
        Bundle state = new Bundle();
        state.putInt("STATE_CURRENT_POSITION", currentPosition);
        return state;
    }

    /**
     * Convenience method for getting currently selected {@link SelectorItem}.
     *
     * @return the currently selected {@link SelectorItem}.
     */
    protected SelectorItem getSelectedItem() {
        // setItems must have supplied at least one item first.
        return items.get(currentPosition);
    }

    @Override
    public int getCount() {
        // Zero until setItems runs.
        return items != null ? items.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so a key matches only its own
        // view.
        return view.equals(object);
    }

    // Scroll state changes need no handling.
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; the view is added to the container at the end.
        LinearLayout item = (LinearLayout) View.inflate(context, R.layout.swipeselector_content_item, null);
        TextView title = item.findViewById(R.id.swipeselector_content_title);
        TextView description = item.findViewById(R.id.swipeselector_content_description);
        SelectorItem value = items.get(position);

        title.setText(value.title);
        // Only a null description is hidden; an empty string still shows an empty line.
        if (value.description == null) {
            description.setVisibility(View.GONE);
        } else {
            description.setVisibility(View.VISIBLE);
            description.setText(value.description);
        }

        if (typeface != null) {
            title.setTypeface(typeface);
            description.setTypeface(typeface);
        }

        // result of "setTextAppearance" -1 should be treated like "don't set at all".
        if (titleAppearance != -1) {
            setTextAppearanceCompat(title, titleAppearance);
        }

        if (descriptionAppearance != -1) {
            setTextAppearanceCompat(description, descriptionAppearance);
        }

        if (descriptionGravity != -1) {
            description.setGravity(descriptionGravity);
        }

        // The same vertical padding goes above and below, and the sides are wider to leave room
        // for the arrows.
        item.setPadding(leftPadding, padding, rightPadding, padding);

        container.addView(item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the page view itself, so it is removed directly.
        container.removeView((View) object);
    }

    protected void setListener(SelectorListener listener) {
        this.listener = listener;
    }

    /**
     * When the static resolveResources flag is set, any title or description whose resource id is
     * not -1 is replaced by that string. The flag is then cleared, so only this one call resolves,
     * for any adapter. The list is then copied, the position goes to 0 and updateCircles runs
     * before the pager refreshes. If circles already exist, it marks circle 0 and notifies the
     * listener.
     */
    protected void setItems(SelectorItem... items) {
        if (SelectorItem.resolveResources) {
            final ArrayList<SelectorItem> resolvedResourceItems = new ArrayList<>();

            for (SelectorItem item : items) {
                if (item.titleResId != -1) {
                    item.title = context.getString(item.titleResId);
                }

                if (item.descriptionResId != -1) {
                    item.description = context.getString(item.descriptionResId);
                }

                resolvedResourceItems.add(item);
            }

            this.items = resolvedResourceItems;
            SelectorItem.resolveResources = false;

        } else {
            this.items = new ArrayList<>(Arrays.asList(items));
        }

        currentPosition = 0;
        updateCircles(currentPosition);
        notifyDataSetChanged();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // Syncs the indicator circles and arrows with the newly selected page.
    @Override
    public void onPageSelected(int position) {
        // With no items there are no circles or arrows to update.
        if (getCount() == 0) {
            return;
        }

        updateCircles(position);
        updateLeftArrow(position);
        updateRightArrow(position);
    }

    @Override
    public void onClick(View v) {
        // Left moves back only from position 1 or later. For the right arrow, ViewPager clamps a
        // target past the last page to the last page.
        if (v.equals(leftArrow) && currentPosition >= 1) {
            viewPager.setCurrentItem(currentPosition - 1, true);

        } else if (v.equals(rightArrow) && currentPosition <= getCount() - 1) {
            viewPager.setCurrentItem(currentPosition + 1, true);
        }
    }
}
