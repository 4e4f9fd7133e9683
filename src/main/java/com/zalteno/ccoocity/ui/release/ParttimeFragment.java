/*
 * Shows 21 toggle images, one for each of three slots in seven day groups, plus a 22nd image that
 * selects or clears all of them, and returns the chosen set to the hosting activity. onCreateView
 * inflates the layout and sends every image and both controls to onClick. It then preselects
 * toggles from the host activity's intent extras "shijian" and "shijianshuzi". Each toggle's state
 * is one of the fields partflag1 to partflag21, and partflag22 is kept true only while all 21 are
 * on; setimgview and setimgzong always update flags and drawables together. On the confirm button,
 * onClick turns the flags into a readable label and a pipe-separated code string, sets them as the
 * activity result with code 1001 and finishes the activity.
 */
package com.zalteno.ccoocity.ui.release;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment itself is the one click listener for every view it wires, so onClick tells the
 * sources apart only by view id.
 */
public class ParttimeFragment extends Fragment implements View.OnClickListener {

    /**
     * Back control and header title; the title text is set in onCreateView.
     */
    private TextView rec_tv_back, rec_tv_title;
    /**
     * Images 01 to 21 map to partflag1 to partflag21 and to codes 11, 12, 13, 21 and so on up to
     * 73, in row order. Image n belongs to day group (n-1)/3+1 and slot (n-1)%3+1, so image 05 is
     * code 22 and image 21 is code 73. Image 22 is the select-all toggle and has no code of its
     * own.
     */
    private ImageView imageView_parttime_01,imageView_parttime_02,imageView_parttime_03,imageView_parttime_04,imageView_parttime_05,imageView_parttime_06,imageView_parttime_07,
            imageView_parttime_08,imageView_parttime_09,imageView_parttime_10,imageView_parttime_11,imageView_parttime_12,imageView_parttime_13,imageView_parttime_14,imageView_parttime_15,
            imageView_parttime_16,imageView_parttime_17,imageView_parttime_18,imageView_parttime_19,imageView_parttime_20,imageView_parttime_21,imageView_parttime_22;
    /**
     * Confirm button; tapping it builds the result from the flags and closes the activity.
     */
    private Button button_user_recfull;
    /**
     * Codes parsed from the incoming shijianshuzi extra. It is filled only in onCreateView and
     * read only there, through contains(), so its order does not matter.
     */
    List<Integer> list;
    /**
     * Selection state, numbered like the images. onClick reads only these flags when it builds the
     * result, never the drawables, so a flag and its image must be changed together.
     */
    private boolean partflag1=false,partflag2=false,partflag3=false,partflag4=false,partflag5=false,partflag6=false,partflag7=false,partflag8=false,
            partflag9=false,partflag10=false,partflag11=false,partflag12=false,partflag13=false,partflag14=false,partflag15=false,partflag16=false,
            partflag17=false,partflag18=false,partflag19=false,partflag20=false,partflag21=false,partflag22=false;
    /**
     * Raw extras from the intent: shijian is compared with the two literal markers below, and
     * shijianshuzi is the pipe-separated code string that gets parsed.
     */
    String shijian,shijianshuzi;
    /**
     * Adds nothing to the superclass; all setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the view, wires listeners and restores the preselection. The image fields must be
     * looked up before the intent is read, because restoring calls setimgview and setimgzong, and
     * both write to those fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false, because the fragment framework attaches the returned
        // view itself.
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.part_time_fragment, container, false);
        rec_tv_back = (TextView) view.findViewById(R.id.rec_tv_back);
        rec_tv_title = (TextView) view.findViewById(R.id.rec_tv_title);
        rec_tv_title.setText("兼职时间");
        // All 22 images are looked up here. setimgzong touches every one of them and setimgview
        // always touches image 22, so all these ids must exist in part_time_fragment.
        imageView_parttime_01 = (ImageView) view.findViewById(R.id.imageView_parttime_01);
        imageView_parttime_02 = (ImageView) view.findViewById(R.id.imageView_parttime_02);
        imageView_parttime_03 = (ImageView) view.findViewById(R.id.imageView_parttime_03);
        imageView_parttime_04 = (ImageView) view.findViewById(R.id.imageView_parttime_04);
        imageView_parttime_05 = (ImageView) view.findViewById(R.id.imageView_parttime_05);
        imageView_parttime_06 = (ImageView) view.findViewById(R.id.imageView_parttime_06);
        imageView_parttime_07 = (ImageView) view.findViewById(R.id.imageView_parttime_07);
        imageView_parttime_08 = (ImageView) view.findViewById(R.id.imageView_parttime_08);
        imageView_parttime_09 = (ImageView) view.findViewById(R.id.imageView_parttime_09);
        imageView_parttime_10 = (ImageView) view.findViewById(R.id.imageView_parttime_10);
        imageView_parttime_11 = (ImageView) view.findViewById(R.id.imageView_parttime_11);
        imageView_parttime_12 = (ImageView) view.findViewById(R.id.imageView_parttime_12);
        imageView_parttime_13 = (ImageView) view.findViewById(R.id.imageView_parttime_13);
        imageView_parttime_14 = (ImageView) view.findViewById(R.id.imageView_parttime_14);
        imageView_parttime_15 = (ImageView) view.findViewById(R.id.imageView_parttime_15);
        imageView_parttime_16 = (ImageView) view.findViewById(R.id.imageView_parttime_16);
        imageView_parttime_17 = (ImageView) view.findViewById(R.id.imageView_parttime_17);
        imageView_parttime_18 = (ImageView) view.findViewById(R.id.imageView_parttime_18);
        imageView_parttime_19 = (ImageView) view.findViewById(R.id.imageView_parttime_19);
        imageView_parttime_20 = (ImageView) view.findViewById(R.id.imageView_parttime_20);
        imageView_parttime_21 = (ImageView) view.findViewById(R.id.imageView_parttime_21);
        imageView_parttime_22 = (ImageView) view.findViewById(R.id.imageView_parttime_22);
        button_user_recfull = (Button) view.findViewById(R.id.button_user_recfull);
        // The back control, all 22 images and the confirm button share this fragment as their
        // listener.
        rec_tv_back.setOnClickListener(this);
        imageView_parttime_01.setOnClickListener(this);
        imageView_parttime_02.setOnClickListener(this);
        imageView_parttime_03.setOnClickListener(this);
        imageView_parttime_04.setOnClickListener(this);
        imageView_parttime_05.setOnClickListener(this);
        imageView_parttime_06.setOnClickListener(this);
        imageView_parttime_07.setOnClickListener(this);
        imageView_parttime_08.setOnClickListener(this);
        imageView_parttime_09.setOnClickListener(this);
        imageView_parttime_10.setOnClickListener(this);
        imageView_parttime_11.setOnClickListener(this);
        imageView_parttime_12.setOnClickListener(this);
        imageView_parttime_13.setOnClickListener(this);
        imageView_parttime_14.setOnClickListener(this);
        imageView_parttime_15.setOnClickListener(this);
        imageView_parttime_16.setOnClickListener(this);
        imageView_parttime_17.setOnClickListener(this);
        imageView_parttime_18.setOnClickListener(this);
        imageView_parttime_19.setOnClickListener(this);
        imageView_parttime_20.setOnClickListener(this);
        imageView_parttime_21.setOnClickListener(this);
        imageView_parttime_22.setOnClickListener(this);
        button_user_recfull.setOnClickListener(this);

        // A new list on each onCreateView, so codes from an earlier view creation do not pile up.
        list = new ArrayList<Integer>();
        // Reads the launch intent of the host activity, so the preselection comes from whatever
        // started that activity.
        Intent itt = getActivity().getIntent();
        // Preselection runs only when both extras are present; otherwise the flags and images are
        // left as they are.
        if(itt.getExtras().get("shijianshuzi")!=null&&itt.getExtras().get("shijian")!=null){

            // Both values are cast to String, so both extras must have been put as strings; any
            // other type throws ClassCastException here.
            shijian=(String)itt.getExtras().get("shijian");
        shijianshuzi=(String)itt.getExtras().get("shijianshuzi");
            // The 全部时间 marker means every slot. All 21 flags and partflag22 are set without
            // parsing shijianshuzi at all.
            if("全部时间".equals(shijian)){
                partflag1 = true;
                partflag2 = true;
                partflag3 = true;
                partflag4 = true;
                partflag5 = true;
                partflag6 = true;
                partflag7 = true;
                partflag8 = true;
                partflag9 = true;
                partflag10 = true;
                partflag11 = true;
                partflag12 = true;
                partflag13 = true;
                partflag14 = true;
                partflag15 = true;
                partflag16 = true;
                partflag17 = true;
                partflag18 = true;
                partflag19 = true;
                partflag20 = true;
                partflag21 = true;
                partflag22 = true;
                // partflag22 is true at this point, so this always takes setimgzong's select-all
                // branch. That branch paints all 22 drawables, which the flag writes above do not.
                setimgzong(partflag22);
            }else {
                // Turns the pipe separators into spaces so split can take a plain literal;
                // String.split takes a regex, and a bare | would match the empty string. Example:
                // "11|12|23" becomes "11 12 23" and then the array {"11","12","23"}.
                String str = shijianshuzi.replace("|", " ");
                String[] arr = str.split(" ");
                // Under the 请选择 marker nothing is parsed or selected and only a toast is shown;
                // any other label goes on to parse the codes.
                if (!"请选择".equals(shijian)) {

                    // Each token must be a decimal integer. Integer.parseInt throws
                    // NumberFormatException on anything else, including the empty token from an
                    // empty string or from doubled separators such as "11||12".
                    for (String temp : arr) {
                        int j = Integer.parseInt(temp);
                        list.add(j);
                    }
                    // Each known code switches on its toggle through setimgview, which also
                    // rechecks partflag22. Codes outside the 21 known values are ignored, and a
                    // duplicate only repeats the same action. Example: list {11,12,23} selects
                    // images 01, 02 and 06.
                    if (list.contains(11)) {
                        partflag1 = true;
                        setimgview(partflag1, imageView_parttime_01);
                    }
                    if (list.contains(12)) {
                        partflag2 = true;
                        setimgview(partflag2, imageView_parttime_02);
                    }
                    if (list.contains(13)) {
                        partflag3 = true;
                        setimgview(partflag3, imageView_parttime_03);
                    }
                    if (list.contains(21)) {
                        partflag4 = true;
                        setimgview(partflag4, imageView_parttime_04);
                    }
                    if (list.contains(22)) {
                        partflag5 = true;
                        setimgview(partflag5, imageView_parttime_05);
                    }
                    if (list.contains(23)) {
                        partflag6 = true;
                        setimgview(partflag6, imageView_parttime_06);
                    }
                    if (list.contains(31)) {
                        partflag7 = true;
                        setimgview(partflag7, imageView_parttime_07);
                    }
                    if (list.contains(32)) {
                        partflag8 = true;
                        setimgview(partflag8, imageView_parttime_08);
                    }
                    if (list.contains(33)) {
                        partflag9 = true;
                        setimgview(partflag9, imageView_parttime_09);
                    }
                    if (list.contains(41)) {
                        partflag10 = true;
                        setimgview(partflag10, imageView_parttime_10);
                    }
                    if (list.contains(42)) {
                        partflag11 = true;
                        setimgview(partflag11, imageView_parttime_11);
                    }
                    if (list.contains(43)) {
                        partflag12 = true;
                        setimgview(partflag12, imageView_parttime_12);
                    }
                    if (list.contains(51)) {
                        partflag13 = true;
                        setimgview(partflag13, imageView_parttime_13);
                    }
                    if (list.contains(52)) {
                        partflag14 = true;
                        setimgview(partflag14, imageView_parttime_14);
                    }
                    if (list.contains(53)) {
                        partflag15 = true;
                        setimgview(partflag15, imageView_parttime_15);
                    }
                    if (list.contains(61)) {
                        partflag16 = true;
                        setimgview(partflag16, imageView_parttime_16);
                    }
                    if (list.contains(62)) {
                        partflag17 = true;
                        setimgview(partflag17, imageView_parttime_17);
                    }
                    if (list.contains(63)) {
                        partflag18 = true;
                        setimgview(partflag18, imageView_parttime_18);
                    }
                    if (list.contains(71)) {
                        partflag19 = true;
                        setimgview(partflag19, imageView_parttime_19);
                    }
                    if (list.contains(72)) {
                        partflag20 = true;
                        setimgview(partflag20, imageView_parttime_20);
                    }
                    // When the list holds all 21 codes, this last call is the first one where
                    // setimgview finds every flag true, so it also sets partflag22 and lights
                    // image 22.
                    if (list.contains(73)) {
                        partflag21 = true;
                        setimgview(partflag21, imageView_parttime_21);
                    }
                }else {Toast.makeText(getActivity(),"请选择~", 1000).show();}
            }
        }
        // Returned whether or not any preselection happened.
        return view;

    }

    /**
     * Back finishes without a result, confirm builds and returns one, and each image flips its own
     * flag and redraws through setimgview or setimgzong.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rec_tv_back:
                // Finishes without calling setResult, so the caller sees the activity's default
                // result, RESULT_CANCELED with no data, unless something set a result earlier.
                getActivity().finish();
                break;
            // Builds two outputs from the flags. parttrme is a label: one day-group character,
            // then the chosen slot characters in parentheses. parttrme1 holds the matching codes
            // joined by |. Both stay empty strings when no flag is on.
            case R.id.button_user_recfull:
            {
                String parttrme="";
                String parttrme1="";
                // Select-all skips the per-flag walk. It gives the fixed 全部时间 label and all 21
                // codes in the same ascending order the walk would produce.
                if(partflag22){
                    parttrme="全部时间";
                    parttrme1="11|12|13|21|22|23|31|32|33|41|42|43|51|52|53|61|62|63|71|72|73";
                }else {

                    // A day group's piece is added only if at least one of its three slots is on,
                    // so days with nothing selected leave no empty parentheses.
                    if(partflag1==true||partflag2==true||partflag3==true) {
                        parttrme=parttrme+"一(";
                        String strtime="";
                        if(partflag1){
                            strtime=strtime+"上";
                            // The first group is examined first, so parttrme1 is always empty here
                            // and needs no separator. Later codes add a leading | only when
                            // something comes before them.
                            if(parttrme1.length()==0) {
                                parttrme1 = parttrme1 + "11";
                            }
                        }if(partflag2){
                            // Within a group the slots append in the fixed order 上, 下, 晚, and
                            // their codes append in the same ascending order.
                            strtime=strtime+"下";

                            if(parttrme1.length()==0) {
                                parttrme1 = parttrme1 + "12";
                            }else {
                                parttrme1 = parttrme1 + "|12";
                            }
                        }if(partflag3){
                            strtime=strtime+"晚";

                            if(parttrme1.length()==0) {
                                parttrme1 = parttrme1 + "13";
                            }else {
                                parttrme1 = parttrme1 + "|13";
                            }
                        }
                        // Closes the group. Example: flags 1, 2 and 9 give parttrme 一(上下)三(晚) and
                        // parttrme1 11|12|33.
                        parttrme=parttrme+strtime+")";

                    }if(partflag4==true||partflag5==true||partflag6==true) {
                        // Groups two to seven repeat this pattern with their own character and
                        // codes. Each one checks parttrme1's length, so the first code written,
                        // from whichever group, gets no leading |. Example: only flag 5 on gives
                        // 二(下) and 22.
                        parttrme=parttrme+"二(";
                        String strtime="";
                        if(partflag4){
                            strtime=strtime+"上";

                            if(parttrme1.length()==0) {
                                parttrme1 = parttrme1 + "21";
                            }else {
                                parttrme1 = parttrme1 + "|21";
                            }
                        }if(partflag5){
                            strtime=strtime+"下";

                            if(parttrme1.length()==0) {
                                parttrme1 = parttrme1 + "22";
                            }else {
                                parttrme1 = parttrme1 + "|22";
                            }
                        }if(partflag6){
                            strtime=strtime+"晚";

                            if(parttrme1.length()==0) {
                                parttrme1 = parttrme1 + "23";
                            }else {
                                parttrme1 = parttrme1 + "|23";
                            }
                        }
                        parttrme=parttrme+strtime+")";
                    }if(partflag7==true||partflag8==true||partflag9==true) {
                        parttrme=parttrme+"三(";
                        String strtime="";
                        if(partflag7){
                            strtime=strtime+"上";

                            if(parttrme1.length()==0) {
                                parttrme1 = parttrme1 + "31";
                            }else {
                                parttrme1 = parttrme1 + "|31";
                            }
                        }if(partflag8){
                            strtime=strtime+"下";

                            if(parttrme1.length()==0) {
                                parttrme1 = parttrme1 + "32";
                            }else {
                                parttrme1 = parttrme1 + "|32";
                            }
                        }if(partflag9){
                            strtime=strtime+"晚";

                            if(parttrme1.length()==0) {
                                parttrme1 = parttrme1 + "33";
                            }else {
                                parttrme1 = parttrme1 + "|33";
                            }
                        }
                        parttrme=parttrme+strtime+")";
                    }if(partflag10==true||partflag11==true||partflag12==true) {
                        parttrme=parttrme+"四(";
                        String strtime="";
                        if(partflag10){
                            strtime=strtime+"上";

                            if(parttrme1.length()==0) {
                                parttrme1 = parttrme1 + "41";
                            }else {
                                parttrme1 = parttrme1 + "|41";
                            }
                        }if(partflag11){
                            strtime=strtime+"下";


                            if(parttrme1.length()==0) {
                                parttrme1 = parttrme1 + "42";
                            }else {
                                parttrme1 = parttrme1 + "|42";
                            }
                        }if(partflag12){
                            strtime=strtime+"晚";

                            if(parttrme1.length()==0) {
                                parttrme1 = parttrme1 + "43";
                            }else {
                                parttrme1 = parttrme1 + "|43";
                            }
                        }
                        parttrme=parttrme+strtime+")";

                    }if(partflag13==true||partflag14==true||partflag15==true) {
                        parttrme=parttrme+"五(";
                        String strtime="";
                        if(partflag13){
                            strtime=strtime+"上";

                            if(parttrme1.length()==0) {
                                parttrme1 = parttrme1 + "51";
                            }else {
                                parttrme1 = parttrme1 + "|51";
                            }
                        }if(partflag14){
                            strtime=strtime+"下";



                            if(parttrme1.length()==0) {
                                parttrme1 = parttrme1 + "52";
                            }else {
                                parttrme1 = parttrme1 + "|52";
                            }
                        }if(partflag15){
                            strtime=strtime+"晚";


                            if(parttrme1.length()==0) {
                                parttrme1 = parttrme1 + "53";
                            }else {
                                parttrme1 = parttrme1 + "|53";
                            }
                        }
                        parttrme=parttrme+strtime+")";
                    }if(partflag16==true||partflag17==true||partflag18==true) {
                        parttrme=parttrme+"六(";
                        String strtime="";
                        if(partflag16){
                            strtime=strtime+"上";


                            if(parttrme1.length()==0) {
                                parttrme1 = parttrme1 + "61";
                            }else {
                                parttrme1 = parttrme1 + "|61";
                            }
                        }if(partflag17){
                            strtime=strtime+"下";


                            if(parttrme1.length()==0) {
                                parttrme1 = parttrme1 + "62";
                            }else {
                                parttrme1 = parttrme1 + "|62";
                            }
                        }if(partflag18){
                            strtime=strtime+"晚";

                            if(parttrme1.length()==0) {
                                parttrme1 = parttrme1 + "63";
                            }else {
                                parttrme1 = parttrme1 + "|63";
                            }
                        }
                        parttrme=parttrme+strtime+")";

                    }if(partflag19==true||partflag20==true||partflag21==true) {
                        // The seventh group uses 日 and codes 71 to 73. It is appended last, so
                        // when it is present it always ends both strings.
                        parttrme=parttrme+"日(";
                        String strtime="";
                        if(partflag19){
                            strtime=strtime+"上";


                            if(parttrme1.length()==0) {
                                parttrme1 = parttrme1 + "71";
                            }else {
                                parttrme1 = parttrme1 + "|71";
                            }
                        }if(partflag20){
                            strtime=strtime+"下";


                            if(parttrme1.length()==0) {
                                parttrme1 = parttrme1 + "72";
                            }else {
                                parttrme1 = parttrme1 + "|72";
                            }
                        }if(partflag21){
                            strtime=strtime+"晚";

                            if(parttrme1.length()==0) {
                                parttrme1 = parttrme1 + "73";
                            }else {
                                parttrme1 = parttrme1 + "|73";
                            }
                        }
                        parttrme=parttrme+strtime+")";

                    }
                }
                // A new result intent on each confirm, carrying only the two strings built above.
                Intent data = new Intent();
                //把返回数据存入Intent
                data.putExtra("parttime", parttrme);
                data.putExtra("parttime1", parttrme1);
                //设置返回数据
                getActivity().setResult(1001, data);
                // Finishing right after setResult delivers code 1001 and both extras to a caller
                // that started this activity for a result.
                getActivity().finish();
                break;
            }

            // Each of the 21 slot images flips its flag and redraws through setimgview, which
            // keeps partflag22 and image 22 in step. Turning any slot off clears select-all, and
            // turning on the last missing one sets it.
            case R.id.imageView_parttime_01:
                if(partflag1){partflag1=false;}else {partflag1=true;}
                setimgview(partflag1,imageView_parttime_01);
                break;
            case R.id.imageView_parttime_02:
                if(partflag2){partflag2=false;}else {partflag2=true;}
                setimgview(partflag2,imageView_parttime_02);
                break;
            case R.id.imageView_parttime_03:
                if(partflag3){partflag3=false;}else {partflag3=true;}
                setimgview(partflag3,imageView_parttime_03);
                break;
            case R.id.imageView_parttime_04:
                if(partflag4){partflag4=false;}else {partflag4=true;}
                setimgview(partflag4,imageView_parttime_04);
                break;
            case R.id.imageView_parttime_05:
                if(partflag5){partflag5=false;}else {partflag5=true;}
                setimgview(partflag5,imageView_parttime_05);
                break;
            case R.id.imageView_parttime_06:
                if(partflag6){partflag6=false;}else {partflag6=true;}
                setimgview(partflag6,imageView_parttime_06);
                break;
            case R.id.imageView_parttime_07:
                if(partflag7){partflag7=false;}else {partflag7=true;}
                setimgview(partflag7,imageView_parttime_07);
                break;
            case R.id.imageView_parttime_08:
                if(partflag8){partflag8=false;}else {partflag8=true;}
                setimgview(partflag8,imageView_parttime_08);
                break;
            case R.id.imageView_parttime_09:
                if(partflag9){partflag9=false;}else {partflag9=true;}
                setimgview(partflag9,imageView_parttime_09);
                break;
            case R.id.imageView_parttime_10:
                if(partflag10){partflag10=false;}else {partflag10=true;}
                setimgview(partflag10,imageView_parttime_10);
                break;
            case R.id.imageView_parttime_11:
                if(partflag11){partflag11=false;}else {partflag11=true;}
                setimgview(partflag11,imageView_parttime_11);
                break;
            case R.id.imageView_parttime_12:
                if(partflag12){partflag12=false;}else {partflag12=true;}
                setimgview(partflag12,imageView_parttime_12);
                break;
            case R.id.imageView_parttime_13:
                if(partflag13){partflag13=false;}else {partflag13=true;}
                setimgview(partflag13,imageView_parttime_13);
                break;
            case R.id.imageView_parttime_14:
                if(partflag14){partflag14=false;}else {partflag14=true;}
                setimgview(partflag14,imageView_parttime_14);
                break;
            case R.id.imageView_parttime_15:
                if(partflag15){partflag15=false;}else {partflag15=true;}
                setimgview(partflag15,imageView_parttime_15);
                break;
            case R.id.imageView_parttime_16:
                if(partflag16){partflag16=false;}else {partflag16=true;}
                setimgview(partflag16,imageView_parttime_16);
                break;
            case R.id.imageView_parttime_17:
                if(partflag17){partflag17=false;}else {partflag17=true;}
                setimgview(partflag17,imageView_parttime_17);
                break;
            case R.id.imageView_parttime_18:
                if(partflag18){partflag18=false;}else {partflag18=true;}
                setimgview(partflag18,imageView_parttime_18);
                break;
            case R.id.imageView_parttime_19:
                if(partflag19){partflag19=false;}else {partflag19=true;}
                setimgview(partflag19,imageView_parttime_19);
                break;
            case R.id.imageView_parttime_20:
                if(partflag20){partflag20=false;}else {partflag20=true;}
                setimgview(partflag20,imageView_parttime_20);
                break;
            case R.id.imageView_parttime_21:
                if(partflag21){partflag21=false;}else {partflag21=true;}
                setimgview(partflag21,imageView_parttime_21);
                break;
            case R.id.imageView_parttime_22:
                // Image 22 flips partflag22, and setimgzong copies that value to all 21 flags and
                // images, so one tap selects or clears every slot.
                if(partflag22){partflag22=false;}else {partflag22=true;}
                setimgzong(partflag22);
                break;
            // Ids not listed here are ignored.
            default:
                break;
        }

    }

    /**
     * Paints one slot image and maintains partflag22. The caller must write the flag field before
     * calling. The drawable follows the passed value, but the all-true check reads the fields, so
     * passing a value that differs from the field would paint one state and test another.
     */
    private void setimgview(boolean flag,ImageView imageView) {
        if (flag == true) {
            imageView.setImageResource(R.drawable.rd3_setting_true);
            // Needs all 21 fields to be true. The check runs on every switch-on, so turning on the
            // last missing slot by hand also selects image 22. Example: with 20 slots on, turning
            // on slot 21 sets partflag22 here.
            if(partflag1&&partflag2&&partflag3&&partflag4&&partflag5&&partflag6&&partflag7&&partflag8&&partflag9&&partflag10
                    &&partflag11&&partflag12&&partflag13&&partflag14&&partflag15&&partflag16&&partflag17&&partflag18&&partflag19
                    &&partflag20&&partflag21){
                partflag22=true;
                imageView_parttime_22.setImageResource(R.drawable.rd3_setting_true);
            }
        } else {
            // A slot going off means not every slot is on, so select-all is cleared every time,
            // even when it was already false.
            imageView.setImageResource(R.drawable.rd4_setting_false);
            partflag22=false;
            imageView_parttime_22.setImageResource(R.drawable.rd4_setting_false);
        }
    }
    /**
     * Applies one value to all 21 slot flags and to all 22 images. It never writes partflag22, so
     * callers set that field first, as onClick and onCreateView do.
     */
    private void setimgzong(boolean flag) {
        if (flag) {
            partflag1=true;
            partflag2=true;
            partflag3=true;
            partflag4=true;
            partflag5=true;
            partflag6=true;
            partflag7=true;
            partflag8=true;
            partflag9=true;
            partflag10=true;
            partflag11=true;
            partflag12=true;
            partflag13=true;
            partflag14=true;
            partflag15=true;
            partflag16=true;
            partflag17=true;
            partflag18=true;
            partflag19=true;
            partflag20=true;
            partflag21=true;
            // The drawables must change along with the flags, because flag writes alone do not
            // change what is shown.
            imageView_parttime_01.setImageResource(R.drawable.rd3_setting_true);
            imageView_parttime_02.setImageResource(R.drawable.rd3_setting_true);
            imageView_parttime_03.setImageResource(R.drawable.rd3_setting_true);
            imageView_parttime_04.setImageResource(R.drawable.rd3_setting_true);
            imageView_parttime_05.setImageResource(R.drawable.rd3_setting_true);
            imageView_parttime_06.setImageResource(R.drawable.rd3_setting_true);
            imageView_parttime_07.setImageResource(R.drawable.rd3_setting_true);
            imageView_parttime_08.setImageResource(R.drawable.rd3_setting_true);
            imageView_parttime_09.setImageResource(R.drawable.rd3_setting_true);
            imageView_parttime_10.setImageResource(R.drawable.rd3_setting_true);
            imageView_parttime_11.setImageResource(R.drawable.rd3_setting_true);
            imageView_parttime_12.setImageResource(R.drawable.rd3_setting_true);
            imageView_parttime_13.setImageResource(R.drawable.rd3_setting_true);
            imageView_parttime_14.setImageResource(R.drawable.rd3_setting_true);
            imageView_parttime_15.setImageResource(R.drawable.rd3_setting_true);
            imageView_parttime_16.setImageResource(R.drawable.rd3_setting_true);
            imageView_parttime_17.setImageResource(R.drawable.rd3_setting_true);
            imageView_parttime_18.setImageResource(R.drawable.rd3_setting_true);
            imageView_parttime_19.setImageResource(R.drawable.rd3_setting_true);
            imageView_parttime_20.setImageResource(R.drawable.rd3_setting_true);
            imageView_parttime_21.setImageResource(R.drawable.rd3_setting_true);
            imageView_parttime_22.setImageResource(R.drawable.rd3_setting_true);
        } else {
            // Clear-all: every slot flag is turned off and every image painted off, the exact
            // inverse of the branch above.
            partflag1=false;
            partflag2=false;
            partflag3=false;
            partflag4=false;
            partflag5=false;
            partflag6=false;
            partflag7=false;
            partflag8=false;
            partflag9=false;
            partflag10=false;
            partflag11=false;
            partflag12=false;
            partflag13=false;
            partflag14=false;
            partflag15=false;
            partflag16=false;
            partflag17=false;
            partflag18=false;
            partflag19=false;
            partflag20=false;
            partflag21=false;
            imageView_parttime_01.setImageResource(R.drawable.rd4_setting_false);
            imageView_parttime_02.setImageResource(R.drawable.rd4_setting_false);
            imageView_parttime_03.setImageResource(R.drawable.rd4_setting_false);
            imageView_parttime_04.setImageResource(R.drawable.rd4_setting_false);
            imageView_parttime_05.setImageResource(R.drawable.rd4_setting_false);
            imageView_parttime_06.setImageResource(R.drawable.rd4_setting_false);
            imageView_parttime_07.setImageResource(R.drawable.rd4_setting_false);
            imageView_parttime_08.setImageResource(R.drawable.rd4_setting_false);
            imageView_parttime_09.setImageResource(R.drawable.rd4_setting_false);
            imageView_parttime_10.setImageResource(R.drawable.rd4_setting_false);
            imageView_parttime_11.setImageResource(R.drawable.rd4_setting_false);
            imageView_parttime_12.setImageResource(R.drawable.rd4_setting_false);
            imageView_parttime_13.setImageResource(R.drawable.rd4_setting_false);
            imageView_parttime_14.setImageResource(R.drawable.rd4_setting_false);
            imageView_parttime_15.setImageResource(R.drawable.rd4_setting_false);
            imageView_parttime_16.setImageResource(R.drawable.rd4_setting_false);
            imageView_parttime_17.setImageResource(R.drawable.rd4_setting_false);
            imageView_parttime_18.setImageResource(R.drawable.rd4_setting_false);
            imageView_parttime_19.setImageResource(R.drawable.rd4_setting_false);
            imageView_parttime_20.setImageResource(R.drawable.rd4_setting_false);
            imageView_parttime_21.setImageResource(R.drawable.rd4_setting_false);
            imageView_parttime_22.setImageResource(R.drawable.rd4_setting_false);
        }
    }
}
