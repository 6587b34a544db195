/*
 * Round-trips generated rows through each greenDAO table of the session DbManager builds. Rows go
 * in, come back through loadAll, and are compared as Gson JSON, so every field is checked at once.
 * The table is then emptied and refilled with rows from another seed, so values from the first
 * pass cannot pass for the second.
 */
package vip.mae.db;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import android.app.Application;

import com.google.gson.Gson;

import org.greenrobot.greendao.AbstractDao;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoSessionTest {

    private final Gson gson = new Gson();

    @Test
    public void homeScreenCachesComeBackColumnForColumn() throws Exception {
        DaoSession session = new DbManager(RuntimeEnvironment.getApplication()).getDaoSession();
        roundTrip(session.getFirstTop1BeanDao(), FirstTop1Bean.class);
        roundTrip(session.getLoopImgBeanDao(), LoopImgBean.class);
        roundTrip(session.getNearbyScenicSpotsBeanDao(), NearbyScenicSpotsBean.class);
        roundTrip(session.getScenicSpotRankingBeanDao(), ScenicSpotRankingBean.class);
        roundTrip(session.getArticleBeanDao(), ArticleBean.class);
        roundTrip(session.getCourseIsFirstBeanDao(), CourseIsFirstBean.class);
        roundTrip(session.getTypeNameDataBeanDao(), TypeNameDataBean.class);
        roundTrip(session.getDataCourseBookBeanDao(), DataCourseBookBean.class);
        roundTrip(session.getDataCourseFreeBeanDao(), DataCourseFreeBean.class);
        roundTrip(session.getDataCourseLoopimgBeanDao(), DataCourseLoopimgBean.class);
        roundTrip(session.getDataCourseSeriesBeanDao(), DataCourseSeriesBean.class);
    }

    /** Caches as the home screens do: insert, load, replace with changed rows, load again. */
    private <T> void roundTrip(AbstractDao<T, ?> dao, Class<T> type) throws Exception {
        List<T> rows = rows(type, 1);
        dao.insertOrReplaceInTx(rows);
        // Equal JSON needs the rows back in insertion order with every field unchanged; a field
        // the table drops comes back as its default and fails.
        assertEquals(type.getSimpleName(), gson.toJson(rows), gson.toJson(dao.loadAll()));
        rows = rows(type, 7);
        // Emptied first, so the second loadAll can hold only the seed-7 rows.
        dao.deleteAll();
        dao.insertOrReplaceInTx(rows);
        assertEquals(type.getSimpleName(), gson.toJson(rows), gson.toJson(dao.loadAll()));
    }

    /** Two rows whose every field holds a value no other field holds. */
    private static <T> List<T> rows(Class<T> type, int seed) throws Exception {
        List<T> rows = new ArrayList<>();
        // Seed 1 numbers fields from 101: for fields a (String) and b (int), row 0 gets "a101" and
        // 102, and row 1 continues with "a103" and 104.
        int n = seed * 100;
        for (int r = 0; r < 2; r++) {
            T bean = type.getDeclaredConstructor().newInstance();
            for (Field f : type.getDeclaredFields()) {
                // Static fields belong to no row, and Gson leaves them out of the JSON too.
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                n++;
                Class<?> t = f.getType();
                if (t == String.class) {
                    f.set(bean, f.getName() + n);
                } else if (t == int.class) {
                    f.setInt(bean, n);
                } else if (t == double.class) {
                    f.setDouble(bean, n + 0.25);
                } else if (t == boolean.class) {
                    // A boolean has only two values, so it alternates instead of being unique.
                    // Fields of any other type keep their defaults.
                    f.setBoolean(bean, (n + r) % 2 == 0);
                }
            }
            rows.add(bean);
        }
        return rows;
    }
}
