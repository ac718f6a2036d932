package app.common.core.ui.feature.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.milavia.taohua.R;
import com.milavia.taohua.bean.MyProgramInfo;
import com.milavia.taohua.bean.OwnImageVosInfo;
import com.milavia.taohua.main.me.ui.MyBroadcastAlbumViewerActivity;
import com.milavia.taohua.main.me.ui.ViewRegistrationActivity;

import app.program.model.ProgramType;
import app.ui.base.BaseFragment;
import app.util.ClickUtils;

import java.util.ArrayList;

/**
 * One of the user's own programs: its type, text, first photo, time left, likes and sign-ups, and
 * the way to the list of sign-ups.
 */
public class ProgramDetailFragment extends BaseFragment {

    public static final String KEY_PROGRAM = "RADIO_DATA_KEY";

    public MyProgramInfo programInfo;

    public static ProgramDetailFragment newInstance(MyProgramInfo programInfo) {
        ProgramDetailFragment fragment = new ProgramDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_PROGRAM, programInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_program_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        programInfo = getArguments() == null ? null : getArguments().getParcelable(KEY_PROGRAM);
        if (programInfo == null) {
            return;
        }
        TextView typeText = view.findViewById(R.id.program_detail_type);
        TextView contentText = view.findViewById(R.id.program_detail_content);
        TextView timeText = view.findViewById(R.id.program_detail_remaining);
        TextView praiseText = view.findViewById(R.id.program_detail_praise);
        ImageView mediaImage = view.findViewById(R.id.program_detail_media);
        TextView enrollButton = view.findViewById(R.id.program_detail_enroll);

        typeText.setText(ProgramType.fromCode(programInfo.getProgrammeId()).getName());
        contentText.setText(programInfo.getContent());
        timeText.setText(formatRemaining(programInfo.getRemainderMinutes()));
        praiseText.setText(String.valueOf(programInfo.getPraiseCount()));
        enrollButton.setText(String.format("查看报名(%d)", programInfo.getEnrollCount()));
        enrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                ViewRegistrationActivity.launch(getActivity(), programInfo);
            }
        });

        if (programInfo.getProgramImageVos() == null || programInfo.getProgramImageVos().isEmpty()) {
            mediaImage.setVisibility(View.GONE);
            return;
        }
        OwnImageVosInfo first = programInfo.getProgramImageVos().get(0);
        Glide.with(this).load(first.getThumImageUrl()).placeholder(R.mipmap.image_default_bg).into(mediaImage);
        mediaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                MyBroadcastAlbumViewerActivity.start(getActivity(), new ArrayList<>(programInfo.getProgramImageVos()), 0);
            }
        });
    }

    /** The time left in its largest whole unit: days, else hours, else minutes. */
    public static String formatRemaining(int minutes) {
        int hours = minutes / 60;
        int days = hours / 24;
        if (days > 0) {
            return "还剩" + days + "天";
        }
        if (hours > 0) {
            return "还剩" + hours + "小时";
        }
        return "还剩" + (minutes % 60) + "分钟";
    }
}
