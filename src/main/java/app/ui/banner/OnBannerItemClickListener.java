package app.ui.banner;

/**
 * Tap on a banner page: the page's item and its position in the banner's list.
 */
public interface OnBannerItemClickListener<T> {
    void onItemClick(T data, int position);
}
