package com.zalteno.ccoocity.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.unity.City;
import com.zalteno.ccoocity.util.PublicUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {

    private static final String TAG = "Tools";

    public static String getUrlApp(PublicUtils publicUtils) {
        return "http://" + publicUtils.getCityUrl();
    }

    /**
     * 当前城市(cityId)的网址，取自保存的城市
     */
    public static String getUrlApp(int cityId) {
        // Builds a PublicUtils over the application instance and returns what
        // getUrlApp(PublicUtils) gives for it.
        return getUrlApp(new PublicUtils(CcooApp.getInstance()));
    }

    /**
     * 保存对象
     *
     * @param context
     * @param userInfor 文件名称
     * @param objName   保存的key
     * @param obj       保存的对象
     */
    public static void writePreferObj(Context context, String userInfor, String objName, Object obj) {
        // obj must be Serializable, or writeObject throws NotSerializableException, which is an
        // IOException. That exception is caught below, so nothing is stored and any earlier value
        // under objName stays.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            // 序列化后的字节转为Base64字串
            String productBase64 = new String(android.util.Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
            // The serialized bytes are binary, so they are kept as a Base64 string in the
            // preferences file named userInfor. A later write with the same objName replaces them.
            SharedPreferences setting = context.getSharedPreferences(userInfor, Context.MODE_PRIVATE);
            Editor editor = setting.edit();
            editor.putString(objName, productBase64);
            // commit writes synchronously and returns whether it succeeded; that result is dropped
            // here.
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除保存的对象
     *
     * @param context
     * @param userInfor
     * @param objName
     */
    public static void deletePreferObj(Context context, String userInfor, String objName) {
        SharedPreferences setting = context.getSharedPreferences(userInfor, Context.MODE_PRIVATE);
        Editor editor = setting.edit();
        // Removing a key that was never written has no effect.
        editor.remove(objName);
        editor.commit();
    }

    /**
     * 读取对象
     *
     * @param context
     * @param userInfor 文件名称
     * @param objName   保存key
     * @return
     */
    public static Object readPreferObj(Context context, String userInfor, String objName) {
        Object object = null;
        SharedPreferences setting = context.getSharedPreferences(userInfor, Context.MODE_PRIVATE);
        // A missing key gives null here, so the method returns null without decoding anything.
        String productBase64 = setting.getString(objName, null);
        if (productBase64 != null) {
            //读取字节
            byte[] base64 = android.util.Base64.decode(productBase64.getBytes(), Base64.DEFAULT);
            //封装到字节流
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            //再次封装
            try {
                ObjectInputStream bis = new ObjectInputStream(bais);
                object = bis.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return object;
    }

    /**
     * Writes content as the whole of ccoo/ccoocity/cities.txt under the external storage root,
     * creating the folders first. getBytes uses the platform default charset.
     */
    public static void writeToFile(String content) {
        String fileName = "cities.txt";
        // Only runs while external storage is mounted; otherwise it just logs and nothing is
        // written.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();// 保存到sd根目录
            String path_app = path + "/ccoo/ccoocity";
            File file = new File(path_app);
            if (!file.exists()) {
                file.mkdirs();
            }
            String pathLocal = path_app + File.separator + fileName;
            File tempFile = new File(pathLocal);
            if (!tempFile.exists()) {
                try {
                    tempFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileOutputStream fos = null;
            try {
                // Opening without append truncates the file, so it only ever holds the latest
                // content.
                fos = new FileOutputStream(tempFile);
                fos.write(content.getBytes());
                fos.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Log.e(TAG, "SD卡不存在");

        }
    }

    public static String readFromFile() {
        Log.e("www", "读取文件");
        String fileName = "cities.txt";
        String path = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();// 保存到sd根目录
        } else {
            Log.e(TAG, "SD卡不存在");
        }
        String path_app = path + "/ccoo/ccoocity" + File.separator + fileName;
        File file = new File(path_app);
        // A missing file returns null without opening anything.
        if (!file.exists()) {
            Log.e(TAG, "文件不存在");
            return null;
        }
        FileReader fr = null;
        BufferedReader br = null;
        StringBuffer sb = null;
        try {
            fr = new FileReader(file);
            br = new BufferedReader(fr);
            String str = "";
            sb = new StringBuffer();
            // readLine drops line terminators and the lines are appended with no separator. For
            // example, a file holding "a\nb" is returned as "ab".
            while ((str = br.readLine()) != null) {
                sb.append(str);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fr != null) {
                    fr.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // sb stays null only when opening the reader failed, which returns null. If a read fails
        // part way, the text read so far is returned.
        return sb == null ? null : sb.toString();
    }

    /**
     * Returns the id of the first city whose name equals cityName exactly. A null list or no match
     * gives 0, so 0 also means "not found".
     */
    public static int getCityId(List<City> dataTemp, String cityName) {

        int cityId = 0;
        if (dataTemp != null) {
            for (City temp : dataTemp) {
                if (temp.getName().equals(cityName)) {
                    cityId = temp.getId();
                    break;
                }
            }
        }

        return cityId;
    }

    /**
     * Returns the first city whose URL equals cityUrl exactly, or null for a null list or no
     * match.
     */
    public static City getCityFromUrl(List<City> dataTemp, String cityUrl) {
        if (dataTemp != null) {
            for (City temp : dataTemp) {
                if (temp.getCityUrl().equals(cityUrl)) {
                    return temp;
                }
            }
        }

        return null;
    }

    /**
     * Matches when name contains a city's name, not when the two are equal. For example, "Xcity
     * North" matches a city named "Xcity". The first match in list order wins.
     */
    public static City getCityFromName(List<City> dataTemp, String name) {
        if (dataTemp != null) {
            for (City temp : dataTemp) {
                if (name.contains(temp.getName())) {
                    return temp;
                }
            }
        }

        return null;
    }

    /**
     * Returns the first city with this id, or null for a null list or no match.
     */
    public static City getCityFromId(List<City> dataTemp, int id) {
        if (dataTemp != null) {
            for (City temp : dataTemp) {
                if (id == (temp.getId())) {
                    return temp;
                }
            }
        }
        return null;
    }

    public static String creatImageName() {
        // Gives 14 digits of local time to the second, plus ".jpg". Two calls within the same
        // second return the same name.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        // new Date()为获取当前系统时间
        String name = df.format(new Date()) + ".jpg";

        return name;
    }

    /**
     * 判断传入的是否为城市域名
     *
     * @param dataTemp
     * @param url
     * @return
     */
    public static boolean isCityUrl(List<City> dataTemp, String url) {
        if (dataTemp != null) {
            for (City temp : dataTemp) {
                if (temp.getCityUrl().equals(url)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Always returns a two-element array holding the first two runs of digits; any slot not found
     * stays null. For "ab12c345d6": "12" fills slot 0, "345" fills slot 1 and the loop stops, so
     * "6" is ignored.
     */
    public static String[] getNumbers(String content) {
        String[] result = new String[2];
        // 解析content，num表示解析到数字的个数，最大为2
        int num = 0;
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            result[num] = matcher.group();
            // Checking after the pre-increment stops the loop before index 2 would be written,
            // which keeps it inside the fixed array.
            if (++num >= 2) {
                break;
            }
        }
        return result;
    }

    /**
     * Same scheme as getNumbers, but it collects runs of characters that are not ASCII digits.
     * "ab12c345d6" gives {"ab", "c"}, and a string made only of digits gives {null, null}.
     */
    public static String[] getStr(String content) {
        String[] result = new String[2];
        // 解析content，num表示解析到非数字片段的个数，最大为2
        int num = 0;
        Pattern pattern = Pattern.compile("[^0-9]+");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            result[num] = matcher.group();
            if (++num >= 2) {
                break;
            }
        }
        return result;
    }

}
