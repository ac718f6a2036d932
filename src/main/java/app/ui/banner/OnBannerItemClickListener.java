package app.ui.banner;

/**
 * Told which banner page was tapped: its data item and its position.
 */
public interface OnBannerItemClickListener<T> {

    void onItemClick(T data, int position);
}
