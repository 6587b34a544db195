/*
 * Turns an HTML article body into a vertical list of text and image cells for a RecyclerView. The
 * constructor parses the HTML once through goSplits into the cell list, then copies every image
 * URL, in order, into picList. Each ViewHolder reads that shared list to choose between showing
 * text and loading an image with Glide. picList is also used on image taps, to open a swipeable
 * photo viewer positioned at the tapped picture.
 */
package vip.mae.ui.act.community.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import vip.mae.R;
import vip.mae.entity.SplitMsg;
import vip.mae.ui.act.circle.ViewPagerPhotoActivity;

public class ArticalDetailAdapter extends RecyclerView.Adapter<ArticalDetailAdapter.ViewHolder> {
    private static final String TAG = "ArtDetailAdapter=====";
    /**
     * Used both to inflate cell layouts and to start the photo viewer, so it must be an Activity.
     */
    private Activity context;
    /**
     * Image URLs in document order; its indexes are the positions handed to the photo viewer.
     */
    private ArrayList<String> picList = new ArrayList<>();
    private List<SplitMsg> list;//数据源


    public ArticalDetailAdapter(Activity context, String data) {
        this.context = context;
        list = goSplits(data);
        if (picList != null) {
            picList.clear();
        }
        // A cell's position in list and its position in picList differ whenever text cells come
        // before it, so the image URLs are collected separately here.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isPic()) {
                picList.add(list.get(i).getMsg());
            }
        }
    }

    //根据图片和文字将正文分割开
    private List<SplitMsg> goSplits(String data) {
        // Jsoup lists elements in document order, parents before children, so a p is seen before
        // the spans inside it. Span text is buffered in spanText and becomes its own cell when the
        // next p, img or heading starts, or at the end. Example: <p>A<span>B</span></p><img src=x>
        // gives "A", "B", then image x.
        List<SplitMsg> splitMsgs = new ArrayList<>();
        //将正文分割开
        Document doc = Jsoup.parse(data);
        Elements allelements = doc.getAllElements();
        String spanText = "";
        for (int i = 0; i < allelements.size(); i++) {
            Element element = allelements.get(i);
            // Only the span branch below sets this, so in the p, img and heading branches it is
            // still false and any buffered span text is flushed first.
            boolean appendok = false;
            if (element.tagName().equalsIgnoreCase("span")) {//包含span的标签
                if (!element.ownText().equals("")) {//span标签这里不为空,将其放入spanText
                    spanText += element.ownText();
                    appendok = true;
                }
            }
            if (element.tagName().equalsIgnoreCase("p")) {//这个里面并不是p标签,而是放入p标签里面的内容
                // Flush span text gathered from earlier elements before this paragraph's own text,
                // so the cells stay in reading order.
                if (!appendok && !spanText.equals("")) {
                    splitMsgs.add(new SplitMsg(false, spanText));
                    spanText = "";
                }
                // ownText leaves out text inside child tags such as span, so that text is not
                // added twice.
                String text2 = element.ownText();
                if (!element.ownText().equals("")) {
                    splitMsgs.add(new SplitMsg(false, element.ownText()));
                }
            }
            if (element.tagName().equalsIgnoreCase("img")) {
                if (!appendok && !spanText.equals("")) {
                    splitMsgs.add(new SplitMsg(false, spanText));
                    spanText = "";
                }
                splitMsgs.add(new SplitMsg(true, element.attr("src")));
            }
            // Matches h1 to h6 and any other tag starting with "h", such as hr, while skipping
            // html, head and header. An hr has no own text, so it adds an empty text cell.
            if (element.tagName().toLowerCase().startsWith("h") && !element.tagName().toLowerCase().startsWith("ht") && !element.tagName().toLowerCase().startsWith("he")) {
                if (!appendok && !spanText.equals("")) {
                    splitMsgs.add(new SplitMsg(false, spanText));
                    spanText = "";
                }
                splitMsgs.add(new SplitMsg(false, element.ownText()));
            }
        }
        // Span text after the last p, img or heading would otherwise be lost.
        if (!spanText.equals("")) {//将前面被遍历过的text放入
            splitMsgs.add(new SplitMsg(false, spanText));
        }

        // Logs every cell's text or URL in order.
        for (int i = 0, len = splitMsgs.size(); i < len; i++) {
            Log.d(TAG, "goSplits: " + splitMsgs.get(i).getMsg());
        }


        return splitMsgs;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cell_rich, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Inner, non-static class, so it reads the adapter's list, picList and context directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView rich_txt;
        private ImageView rich_img;

        public ViewHolder(View itemView) {
            super(itemView);
            rich_txt = itemView.findViewById(R.id.rich_txt);
            rich_img = itemView.findViewById(R.id.rich_img);
        }

        /**
         * Both views sit in one cell layout, and each branch sets both visibilities because a
         * recycled holder may last have shown the other kind.
         */
        public void bind(final int position) {
            if (list.get(position).isPic()) {
                rich_img.setVisibility(View.VISIBLE);
                rich_txt.setVisibility(View.GONE);

                // Shows the first_img drawable while loading and again if the URL fails to load.
                RequestOptions placeholder = new RequestOptions();
                placeholder.placeholder(R.drawable.first_img);
                placeholder.error(R.drawable.first_img);
                Glide.with(context).setDefaultRequestOptions(placeholder).load(list.get(position).getMsg()).into(rich_img);


                rich_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Finds the first picList entry equal to this cell's URL. If the same URL
                        // appears twice, tapping either copy opens the viewer at the first one.
                        for (int i = 0; i < picList.size(); i++) {
                            if (list.get(position).getMsg().equals(picList.get(i))) {
                                Intent intent = new Intent(context, ViewPagerPhotoActivity.class);
                                intent.putStringArrayListExtra("photos", picList);
                                // The index is the position within picList, not the adapter
                                // position. Example: cells [text, img a, text, img b], tapping b
                                // gives index 1.
                                intent.putExtra("index", i);
                                context.startActivity(intent);
                                break;
                            }
                        }
                    }
                });
            } else {
                rich_img.setVisibility(View.GONE);
                rich_txt.setVisibility(View.VISIBLE);
                rich_txt.setText(list.get(position).getMsg());
            }


        }
    }
}
