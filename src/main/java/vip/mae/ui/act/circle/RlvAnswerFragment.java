/*
 * Shows one answer to a circle question: the replier's avatar, name and time, the answer body
 * split into text and image rows, a follow button for the replier, and a list of recommended
 * answers. The static factory stores the reply and question ids, and the base class's hooks then
 * build the views and start loading. A getReplyDetail response fills the shared data field and
 * triggers the UI build, which in turn asks openQuestionReply for the follow state before it wires
 * the follow button. The answer's HTML is parsed by goSplits into list, and its image URLs are
 * mirrored in picList so that tapping an image opens a photo pager at the matching position.
 */
package vip.mae.ui.act.circle;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import vip.mae.R;
import vip.mae.entity.OpenQuestionReply;
import vip.mae.entity.QuestionDetailById;
import vip.mae.entity.ReplyDetail;
import vip.mae.entity.ResultData;
import vip.mae.entity.SplitMsg;
import vip.mae.global.ex.LazyLoadFragment;

public class RlvAnswerFragment extends LazyLoadFragment {

    private View view;
    private RecyclerView rlv_answer;
    private TextView recommend_read;
    private RecyclerView rlv_recommended;
    private TextView tv_focus;

    /**
     * Both ids are set only through getInstance and are sent as request parameters by initData and
     * the later requests.
     */
    private int questionId;
    private int replyId;
    /**
     * Starts false, so the button reads as not followed until openQuestionReply answers. It is
     * flipped only after a follow or unfollow request returns code 0.
     */
    private boolean isFollowUser;
    /**
     * Starts as an empty bean rather than null, and is replaced by the getReplyDetail payload. The
     * adapters and click handlers all read from whichever instance is current.
     */
    private ReplyDetail.DataBean data = new ReplyDetail.DataBean();

    /**
     * Use this instead of a constructor so both ids are set before the fragment is attached. For
     * example, getInstance(12, 7) later posts replyId=12 and questionId=7.
     */
    public static RlvAnswerFragment getInstance(int replyId, int questionId) {
        RlvAnswerFragment rlvAnswerFragment = new RlvAnswerFragment();
        rlvAnswerFragment.questionId = questionId;
        rlvAnswerFragment.replyId = replyId;
        return rlvAnswerFragment;
    }

    @Override
    protected void setInitView() {
        view = getContentView();
        initView();
    }

    @Override
    protected void lazyLoad() {
        initData();
    }

    private void initView() {
        recommend_read = view.findViewById(R.id.recommend_read);
        rlv_answer = view.findViewById(R.id.discover_list);
        // Overrides canScrollVertically to return false, which turns off this list's own vertical
        // scrolling.
        rlv_answer.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter is attached before any data arrives and is refreshed by initUI through
        // notifyDataSetChanged.
        rlv_answer.setAdapter(richAdapter);

        tv_focus = view.findViewById(R.id.tv_focus);

        rlv_recommended = view.findViewById(R.id.rlv_recommended);
        // Uses the same non-scrolling layout manager as the answer list. Its adapter is set only
        // in initUI, and only when there are recommendations.
        rlv_recommended.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        initData();


    }

    private void initData() {
        // The request runs asynchronously. initUI runs only when the response parses with code 0;
        // any other code shows the server's message instead.
        OkGo.<String>post("https://api.app.example/app1.2/quanzi/getReplyDetail")
                .params("replyId", replyId)
                .params("questionId", questionId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ReplyDetail replyDetail = new Gson().fromJson(response.body(), ReplyDetail.class);
                        if (replyDetail.getCode() == 0) {
                            data = replyDetail.getData();
                            Log.d("LazyLoadFragment", "onSuccess: " + replyId + " " + questionId);
                            initUI();
                        } else showShort(replyDetail.getMsg());
                    }
                });
        // Runs right after the request is queued, not after the response, so the button shows the
        // current flag (initially the not-followed label).
        showFollowState();
    }

    private void initUI() {
        // Responses can arrive after the fragment has left its activity. Without this check,
        // Glide.with and the view updates below would have no context.
        if (getActivity() == null) return;
        // An empty tuijian list hides the recommended-reading header, and no adapter is attached
        // in that case.
        if (data.getTuijian().size() > 0) {
            rlv_recommended.setAdapter(new RecommendedAdapter());
            recommend_read.setVisibility(View.VISIBLE);
        } else recommend_read.setVisibility(View.GONE);

        CircleImageView civ_user = view.findViewById(R.id.civ_user);
        civ_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShort("用户id: " + data.getReplyUser().getUser_id());
            }
        });
        Glide.with(getActivity()).load(data.getReplyUser().getImg()).into(civ_user);
        ((TextView) view.findViewById(R.id.user_name)).setText(data.getReplyUser().getName());
        ((TextView) view.findViewById(R.id.user_time)).setText(data.getReplyUser().getRelease_time());

        // A second request, keyed by the reply and the replier's user id, returns whether the
        // current user already follows the replier.
        OkGo.<String>post("https://api.app.example/app1.2/quanzi/openQuestionReply")
                .params("replyId", replyId)
                .params("qr_userId", data.getReplyUser().getUser_id())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        OpenQuestionReply  openQuestionReply = new Gson().fromJson(response.body(), OpenQuestionReply.class);
                        if (openQuestionReply.getCode() == 0) {
                            isFollowUser = openQuestionReply.getData().isIsFollowUser();
                            showFollowState();
                            // The click listener is attached only after the follow state is known,
                            // so tapping the button before this response does nothing.
                            initClick();
                        } else showShort(openQuestionReply.getMsg());
                    }
                });

        // Re-parses the answer HTML and rebuilds picList with the image URLs in display order, so
        // the indexes passed to the photo pager match the positions of the images.
        list = goSplits(data.getReplyUser().getReply_message());
        if (picList != null) picList.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isPic()) {
                picList.add(list.get(i).getMsg());
            }
        }
        richAdapter.notifyDataSetChanged();
    }

    /**
     * Each tap sends the request that matches the current flag: deleteFollowUser when already
     * following, addFollowUser otherwise. Both use the replier's id as beiUserId.
     */
    private void initClick() {
        tv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFollowUser) {
                    OkGo.<String>post("https://api.app.example/app1.2/quanzi/deleteFollowUser")
                            .params("beiUserId", data.getReplyUser().getUser_id())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                    if (resultData.getCode() == 0) {
                                        isFollowUser = false;
                                        showFollowState();
                                    }
                                    // The server's message is shown whether or not the request
                                    // succeeded. The flag and label change only on code 0.
                                    showShort(resultData.getMsg());
                                }
                            });
                } else {
                    OkGo.<String>post("https://api.app.example/app1.2/quanzi/addFollowUser")
                            .params("beiUserId", data.getReplyUser().getUser_id())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                    if (resultData.getCode() == 0) {
                                        isFollowUser = true;
                                        showFollowState();
                                    }
                                    showShort(resultData.getMsg());
                                }
                            });
                }
            }
        });
    }

    /**
     * Shows the unfollow label in one colour when isFollowUser is true, and the "+ follow" label
     * in the primary colour otherwise. It returns early once detached, because
     * ContextCompat.getColor needs the activity.
     */
    private void showFollowState() {
        if (getActivity() == null) return;
        if (isFollowUser) {
            tv_focus.setText("取消关注");
            tv_focus.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackModule));
        } else {
            tv_focus.setText("+ 关注");
            tv_focus.setTextColor(ContextCompat.getColor(getActivity(), R.color.burro_primary_ext));
        }
    }

    /**
     * Field initializers run in textual order, so this constructor runs before picList and list
     * receive their own initial values below.
     */
    private RichAdapter richAdapter = new RichAdapter();
    ArrayList<String> picList = new ArrayList<>();
    /**
     * This initializer runs after richAdapter's constructor, so whatever the constructor built is
     * replaced by an empty list until initUI fills it.
     */
    List<SplitMsg> list = new ArrayList<>();

    /**
     * Renders list, where each SplitMsg becomes either a text row or an image row in the cell_rich
     * layout.
     */
    private class RichAdapter extends RecyclerView.Adapter<RichAdapter.ViewHolder> {

        public RichAdapter() {
            list = goSplits(data.getReplyUser().getReply_message());
            // The null check matters here because picList has not been assigned yet while the
            // richAdapter field is being initialized.
            if (picList != null) picList.clear();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isPic()) picList.add(list.get(i).getMsg());
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cell_rich, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            // Each row shows exactly one of its two views, and the other is hidden. Rows are
            // recycled, so both branches must set both visibilities.
            if (list.get(position).isPic()) {
                holder.rich_img.setVisibility(View.VISIBLE);
                holder.rich_txt.setVisibility(View.GONE);
                Glide.with(getActivity()).load(list.get(position).getMsg()).into(holder.rich_img);

                holder.rich_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finds the first index in picList whose URL equals this image's URL and
                        // opens the pager there. With picList [a, b, a], tapping the third image
                        // (a) opens index 0.
                        for (int i = 0; i < picList.size(); i++) {
                            if (list.get(position).getMsg().equals(picList.get(i))) {
                                Intent intent = new Intent(getActivity(), ViewPagerPhotoActivity.class);
                                intent.putStringArrayListExtra("photos", picList);
                                intent.putExtra("index", i);
                                startActivity(intent);
                                return;
                            }
                        }
                    }
                });
            } else {
                holder.rich_img.setVisibility(View.GONE);
                holder.rich_txt.setVisibility(View.VISIBLE);
                holder.rich_txt.setText(list.get(position).getMsg());
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private TextView rich_txt;
            private ImageView rich_img;

            public ViewHolder(View itemView) {
                super(itemView);
                rich_txt = itemView.findViewById(R.id.rich_txt);
                rich_img = itemView.findViewById(R.id.rich_img);
            }
        }

    }

    /**
     * Lists data.getTuijian(). Its count and contents come from the same data bean, so it must be
     * recreated or notified if data changes.
     */
    private class RecommendedAdapter extends RecyclerView.Adapter<RecommendedAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.cell_recommended, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            // For recommended items, reply_message is used as an image URL. An empty string hides
            // the image view instead of loading it.
            if (data.getTuijian().get(position).getReply_message().equals(""))
                holder.iv_img.setVisibility(View.GONE);
            else {
                holder.iv_img.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(data.getTuijian().get(position).getReply_message()).into(holder.iv_img);
            }
            holder.tv_title.setText(data.getTuijian().get(position).getTitle());
            holder.tv_name.setText(data.getTuijian().get(position).getName());
            // Concatenating with an empty string turns the numeric like count into text. Passing
            // the int directly would make setText treat it as a resource id.
            holder.tv_praise.setText("" + data.getTuijian().get(position).getLike_num());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping fetches the question's title, message and images first.
                    // ViewPagerAnswerActivity opens only if that request returns code 0, starting
                    // at index 0.
                    OkGo.<String>post("https://api.app.example/app1.2/quanzi/getQuestionDeatailByQuestionId")
                            .params("questionId", data.getTuijian().get(position).getId())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    QuestionDetailById questionDetailById = new Gson().fromJson(response.body(), QuestionDetailById.class);
                                    if (questionDetailById.getCode() == 0) {
                                        Intent intent = new Intent(getActivity(), ViewPagerAnswerActivity.class);
                                        intent.putExtra("index", 0);
                                        intent.putExtra("title", questionDetailById.getData().getQuestion().getTitle());
                                        intent.putExtra("message", questionDetailById.getData().getQuestion().getMessage());
                                        intent.putExtra("qid", data.getTuijian().get(position).getId());
                                        // The rid extra carries the recommended item's QrUser_id
                                        // alongside its question id.
                                        intent.putExtra("rid", data.getTuijian().get(position).getQrUser_id());
                                        ArrayList<String> list = new ArrayList<>();
                                        for (int i = 0; i < questionDetailById.getData().getImgs().size(); i++) {
                                            list.add(questionDetailById.getData().getImgs().get(i).getImg_url());
                                        }
                                        intent.putStringArrayListExtra("photos", list);
                                        startActivity(intent);
                                    } else showShort(questionDetailById.getMsg());
                                }
                            });
                }
            });

        }

        @Override
        public int getItemCount() {
            return data.getTuijian().size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView iv_img;
            private TextView tv_title;
            private TextView tv_name;
            private TextView tv_praise;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_img = itemView.findViewById(R.id.iv_img);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_praise = itemView.findViewById(R.id.tv_praise);
            }
        }
    }

    /**
     * Jsoup.parse wraps the body in a full document, and getAllElements walks it depth-first in
     * document order. Only p and img elements are kept: p gives its text, and img gives its src.
     * Text outside a p is dropped. An img inside a p yields both entries: "<p>Hi</p><p><img
     * src='a.jpg'></p>" gives [text "Hi", text "", image "a.jpg"].
     */
    private List<SplitMsg> goSplits(String body) {
        List<SplitMsg> splitMsgs = new ArrayList<>();
        org.jsoup.nodes.Document doc = Jsoup.parse(body);
        Elements elements = doc.getAllElements();
        for (int i = 0; i < elements.size(); i++) {
            Element element = elements.get(i);
            //处理p标签
            if (element.tagName().equalsIgnoreCase("p")) {
                splitMsgs.add(new SplitMsg(false, element.text()));//非图片类型
            }
            //处理img情况
            if (element.tagName().equalsIgnoreCase("img")) {
                splitMsgs.add(new SplitMsg(true, element.attr("src")));//图片类型
            }

        }
        return splitMsgs;
    }

    /**
     * 按 </p>、<p>、</img> 字符串切分的分割方式，当前未使用
     *
     * @param body
     */
    private List<SplitMsg> goSplit(String body) {
        String strs[] = body.split("</p>");
        List<SplitMsg> splitMsgs = new ArrayList<>();
        for (int i = 0; i < strs.length; i++) {
            String[] parts = strs[i].split("<p>");
            for (int k = 0; k < parts.length; k++) {
                String strCopy = parts[k];
                if (strCopy.contains("</img>")) {
                    String[] strCopyArr = strCopy.split("</img>");
                    for (int j = 0; j < strCopyArr.length; j++) {
                        String back = strCopyArr[j];
                        splitMsgs.add(new SplitMsg(true, back.substring(10, back.lastIndexOf(">") - 1)));
                    }
                } else {
                    splitMsgs.add(new SplitMsg(false, strCopy));
                }
            }
        }
        if (!splitMsgs.get(0).isPic()) {
            splitMsgs.remove(0);
        }
        return splitMsgs;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_rich_answer;
    }

}
