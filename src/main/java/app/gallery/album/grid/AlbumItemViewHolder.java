/*
 * Renders one album entry as a square thumbnail and reports taps on it. bindAlbum builds an
 * ordered list of Glide transformations from the flags of an AlbumBean and an extra-count
 * argument. It then loads the thumbnail URL through that list into the held ImageView. Taps go
 * through onClick to whichever AdapterView.OnItemClickListener was set, along with the holder's
 * current adapter position, so the owning adapter has to set that listener after construction.
 */
package app.gallery.album.grid;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.net.bean.AlbumBean;
import app.transform.BlurTransformation;
import app.transform.CornerTextTransformation;
import app.transform.DarkenTransformation;
import app.transform.ImageWatermarkTransformation;
import app.transform.RoundedBorderTransformation;
import app.transform.TextWatermarkTransformation;
import app.util.ResourceUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.milavia.taohua.R;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;

public class AlbumItemViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {
    /**
     * Null until setItemClickListener is called; until then onClick does nothing.
     */
    public AdapterView.OnItemClickListener clickListener;
    /**
     * Supplies the Context for sp/dp conversion, the Resources for the screen size, and the
     * lifecycle that Glide binds the request to in bindAlbum.
     */
    public Fragment fragment;

    public ImageView thumbView;
    public AlbumItemViewHolder(Fragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        // The passed view must itself be an ImageView, otherwise this cast throws
        // ClassCastException; the same view then receives the click listener.
        thumbView = (ImageView)itemView;
        itemView.setOnClickListener(this);
    }


    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.clickListener = listener;
    }


    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // The parent argument is null and the id is 0, so listeners can rely only on the view
            // and position. getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a
            // layout is pending, and the listener has to reject that value.
            clickListener.onItemClick(null, v, getAdapterPosition(), 0);
        }
    }



    /**
     * A lefPhotoCount above zero darkens the thumbnail and prints "+" and the count in the centre,
     * so 5 gives "+5"; zero or a negative count adds nothing.
     */
    public void bindAlbum(AlbumBean albunm, int lefPhotoCount) {
        if (thumbView == null) return;
        // Order matters because MultiTransformation applies these in list order. CenterCrop runs
        // first, so every overlay is drawn on the cropped square. RoundedCorners is added last, so
        // it clips the finished image including its borders and captions.
        ArrayList transformations = new ArrayList<>();
        transformations.add(new CenterCrop());
        int textSize = QMUIDisplayHelper.sp2px(fragment.getContext(), 10);
        int borderSize = QMUIDisplayHelper.dp2px(fragment.getContext(), 2);
        // Flagged entries get blur, a rounded border, a corner icon and a bottom caption; the
        // border colour, icon and caption depend on the flags. A fired entry gets a grey border,
        // the burnt icon and a white caption in both outer branches.
        if (albunm.isRed()) {//红包图类型
            if (albunm.isFire()) {//阅后即焚
                if (albunm.isFired()) {//已焚毁
                    transformations.add(new BlurTransformation());
                    transformations.add(new RoundedBorderTransformation(20, borderSize, 0xFFCDCDCD));
                    transformations.add(new ImageWatermarkTransformation(R.drawable.ic_red_bao_burnt, ImageWatermarkTransformation.Position.TOP_LEFT));
                    transformations.add(new TextWatermarkTransformation("已焚毁", Color.WHITE, textSize, TextWatermarkTransformation.TextAlignment.ALIGN_TYPE_BOTTON));
                } else {
                    transformations.add(new BlurTransformation());
                    transformations.add(new RoundedBorderTransformation(20, borderSize, Color.TRANSPARENT));
                    transformations.add(new ImageWatermarkTransformation(R.drawable.ic_red_bao_fire, ImageWatermarkTransformation.Position.TOP_LEFT));
                    int fileType = albunm.getFileType();
                    // File type 2 selects the second caption; any other value, including unknown
                    // ones, falls to the else branch.
                    if (fileType == 2) {
                        transformations.add(new TextWatermarkTransformation("红包即焚视频", Color.RED, textSize, TextWatermarkTransformation.TextAlignment.ALIGN_TYPE_BOTTON));
                    } else {
                        transformations.add(new TextWatermarkTransformation("红包即焚照片", Color.RED, textSize, TextWatermarkTransformation.TextAlignment.ALIGN_TYPE_BOTTON));
                    }
                }
            } else {//非阅后即焚
                // The blur is skipped only when isPayRed is true, so this is the one branch that
                // can show an unblurred image under a caption.
                if (!albunm.isPayRed()) {//需要付红包费用
                    transformations.add(new BlurTransformation());
                }
                transformations.add(new RoundedBorderTransformation(20, borderSize, Color.TRANSPARENT));
                transformations.add(new ImageWatermarkTransformation(R.drawable.ic_red_bao_fire, ImageWatermarkTransformation.Position.TOP_LEFT));
                int fileType = albunm.getFileType();
                if (fileType == 2) {
                    transformations.add(new TextWatermarkTransformation("红包视频", Color.RED, textSize, TextWatermarkTransformation.TextAlignment.ALIGN_TYPE_BOTTON));
                } else {
                    transformations.add(new TextWatermarkTransformation("红包照片", Color.RED, textSize, TextWatermarkTransformation.TextAlignment.ALIGN_TYPE_BOTTON));
                }
            }
        } else {//普通相册照片
            if (albunm.isFire()) {//阅后即焚
                if (albunm.isFired()) {//已焚毁
                    transformations.add(new BlurTransformation());
                    transformations.add(new RoundedBorderTransformation(20, borderSize, 0xFFCDCDCD));
                    transformations.add(new ImageWatermarkTransformation(R.drawable.ic_red_bao_burnt, ImageWatermarkTransformation.Position.TOP_LEFT));
                    transformations.add(new TextWatermarkTransformation("已焚毁", Color.WHITE, textSize, TextWatermarkTransformation.TextAlignment.ALIGN_TYPE_BOTTON));
                } else {//未焚毁
                    transformations.add(new BlurTransformation());
                    // Unlike the other branches, this border takes the accent colour from
                    // resources.
                    transformations.add(new RoundedBorderTransformation(20, borderSize, ResourceUtil.getColor(R.color.colorAccent)));
                    transformations.add(new ImageWatermarkTransformation(R.drawable.ic_album_gray_bang, ImageWatermarkTransformation.Position.TOP_LEFT));
                    int fileType = albunm.getFileType();
                    if (fileType == 2) {
                        transformations.add(new TextWatermarkTransformation("阅后即焚视频", Color.RED, textSize, TextWatermarkTransformation.TextAlignment.ALIGN_TYPE_BOTTON));
                    } else {
                        transformations.add(new TextWatermarkTransformation("阅后即焚照片", Color.RED, textSize, TextWatermarkTransformation.TextAlignment.ALIGN_TYPE_BOTTON));
                    }
                }

            }
        }
        // This applies after every branch: file type 2 always gets the centred ic_album_video
        // overlay on top of any blur and caption added above.
        int fileType = albunm.getFileType();
        if (fileType == 2) {
            transformations.add(new ImageWatermarkTransformation(R.drawable.ic_album_video, ImageWatermarkTransformation.Position.CENTER));
        }
        // The owner label uses a larger 12sp text on the blue mask drawable.
        if(albunm.isMarkOwner()){
            int owerTextSize = QMUIDisplayHelper.sp2px(fragment.getContext(), 12);
            transformations.add(new CornerTextTransformation(R.drawable.bg_album_mask_blue,"本人",Color.WHITE,owerTextSize));

        }
        if (lefPhotoCount > 0) {
            transformations.add(new DarkenTransformation());
            int countTextSize = QMUIDisplayHelper.sp2px(fragment.getContext(), 18);
            transformations.add(new TextWatermarkTransformation("+" + lefPhotoCount, Color.WHITE, countTextSize, TextWatermarkTransformation.TextAlignment.ALIGN_TYPE_CENTER));
        }
        transformations.add(new RoundedCorners(20));

        MultiTransformation multi = new MultiTransformation(transformations);
        int screenWidth = fragment.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = fragment.getResources().getDisplayMetrics().heightPixels;
        ViewGroup.LayoutParams params = thumbView.getLayoutParams();
        // The cell height and the Glide override both use a third of the screen width, so the
        // bitmap is decoded at the square size the view occupies; a 1080px-wide screen gives
        // 360×360.
        params.height = screenWidth / 3;
        thumbView.setLayoutParams(params);
        // With DiskCacheStrategy.NONE neither the source nor the transformed result is written to
        // disk, so any rebind not served from memory loads the URL again.
        Glide.with(fragment)
                .load(albunm.getThumImageUrl())
                .placeholder(R.drawable.album_no_image)
                .override(screenWidth / 3, screenWidth / 3)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(multi).into(thumbView);
    }

}
