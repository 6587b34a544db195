/*
 * Builds and holds one DAO per entity table for a single greenDAO session over one Database. The
 * constructor takes the shared map of per-DAO configurations and copies each entry. It gives each
 * copy an identity scope of the requested type, builds the DAO from that copy and registers the
 * DAO under its entity class, so the base session's generic entity methods can find it. The copied
 * configs stay in fields so that clear() can later empty every identity scope, and the getters
 * hand out the DAO instances made once during construction.
 */
package vip.mae.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import vip.mae.entity.DisLikePic;
import vip.mae.entity.LoopStrategyBeans;
import vip.mae.entity.ShopLoopImgBean;

/**
 * Knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each DAO's configuration. Each copy carries the identity scope its DAO
     * caches entities in, which is why clear() works through these fields rather than through the
     * DAOs.
     */
    private final DaoConfig articleBeanDaoConfig;
    private final DaoConfig courseIsFirstBeanDaoConfig;
    private final DaoConfig dataCourseBookBeanDaoConfig;
    private final DaoConfig dataCourseFreeBeanDaoConfig;
    private final DaoConfig dataCourseLoopimgBeanDaoConfig;
    private final DaoConfig dataCourseSeriesBeanDaoConfig;
    private final DaoConfig firstTop1BeanDaoConfig;
    private final DaoConfig followDynamicBeanDaoConfig;
    private final DaoConfig getMyHomeBeanDaoConfig;
    private final DaoConfig getQuestionBeanDaoConfig;
    private final DaoConfig hasPhotoDaoConfig;
    private final DaoConfig hasTakePhotoDaoConfig;

    /**
     * One DAO per entity, created once in the constructor and shared by every caller of its
     * getter. The config fields declared further down sit beside their DAO instead of in the group
     * above, which changes nothing about how they are used.
     */
    private final ArticleBeanDao articleBeanDao;
    private final CourseIsFirstBeanDao courseIsFirstBeanDao;
    private final DataCourseBookBeanDao dataCourseBookBeanDao;
    private final DataCourseFreeBeanDao dataCourseFreeBeanDao;
    private final DataCourseLoopimgBeanDao dataCourseLoopimgBeanDao;
    private final DataCourseSeriesBeanDao dataCourseSeriesBeanDao;
    private final FirstTop1BeanDao firstTop1BeanDao;
    private final FollowDynamicBeanDao followDynamicBeanDao;
    private final GetMyHomeBeanDao getMyHomeBeanDao;
    private final GetQuestionBeanDao getQuestionBeanDao;
    private final HasPhotoDao hasPhotoDao;
    private final HasTakePhotoDao hasTakePhotoDao;
    private final HomeCircleBeanDao homeCircleBeanDao;
    private final DaoConfig homeCircleBeanDaoConfig;
    private final HotDynamicBeanDao hotDynamicBeanDao;
    private final DaoConfig hotDynamicBeanDaoConfig;
    private final LoopImgBeanDao loopImgBeanDao;
    private final DaoConfig loopImgBeanDaoConfig;
    private final NearbyScenicSpotsBeanDao nearbyScenicSpotsBeanDao;
    private final DaoConfig nearbyScenicSpotsBeanDaoConfig;
    private final PicShowShareDao picShowShareDao;
    private final DaoConfig picShowShareDaoConfig;
    private final ScenicSpotRankingBeanDao scenicSpotRankingBeanDao;
    private final DaoConfig scenicSpotRankingBeanDaoConfig;
    private final TypeNameDataBeanDao typeNameDataBeanDao;
    private final DaoConfig typeNameDataBeanDaoConfig;
    private final UserDao userDao;
    private final DaoConfig userDaoConfig;
    private final DisLikePicDao disLikePicDao;
    private final DaoConfig disLikePicDaoConfig;

    private final LoopStrategyBeansDao loopStrategyBeansDao;
    private final DaoConfig loopStrategyBeansDaoConfig;

    private final ShopLoopImgBeanDao shopLoopImgBeanDao;
    private final DaoConfig shopLoopImgBeanDaoConfig;

    /**
     * type decides what kind of identity scope each cloned config receives, and db goes to the
     * base session, which the DAOs reach through this session. daoConfigMap must hold an entry for
     * every DAO class read below. If an entry is missing, Map.get returns null and the clone call
     * that follows throws a NullPointerException, so adding an entity here also means adding its
     * config to the map passed in.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps db and the class-to-DAO registry that registerDao fills at the
        // end of this constructor.
        super(db);

        // Each config is cloned before initIdentityScope is called, so the identity scope set up
        // here lives in this session's own copy and not in the entry of the map that was passed
        // in.
        articleBeanDaoConfig = daoConfigMap.get(ArticleBeanDao.class).clone();
        articleBeanDaoConfig.initIdentityScope(type);

        courseIsFirstBeanDaoConfig = daoConfigMap.get(CourseIsFirstBeanDao.class).clone();
        courseIsFirstBeanDaoConfig.initIdentityScope(type);

        dataCourseBookBeanDaoConfig = daoConfigMap.get(DataCourseBookBeanDao.class).clone();
        dataCourseBookBeanDaoConfig.initIdentityScope(type);

        dataCourseFreeBeanDaoConfig = daoConfigMap.get(DataCourseFreeBeanDao.class).clone();
        dataCourseFreeBeanDaoConfig.initIdentityScope(type);

        dataCourseLoopimgBeanDaoConfig = daoConfigMap.get(DataCourseLoopimgBeanDao.class).clone();
        dataCourseLoopimgBeanDaoConfig.initIdentityScope(type);

        dataCourseSeriesBeanDaoConfig = daoConfigMap.get(DataCourseSeriesBeanDao.class).clone();
        dataCourseSeriesBeanDaoConfig.initIdentityScope(type);

        firstTop1BeanDaoConfig = daoConfigMap.get(FirstTop1BeanDao.class).clone();
        firstTop1BeanDaoConfig.initIdentityScope(type);

        followDynamicBeanDaoConfig = daoConfigMap.get(FollowDynamicBeanDao.class).clone();
        followDynamicBeanDaoConfig.initIdentityScope(type);

        getMyHomeBeanDaoConfig = daoConfigMap.get(GetMyHomeBeanDao.class).clone();
        getMyHomeBeanDaoConfig.initIdentityScope(type);

        getQuestionBeanDaoConfig = daoConfigMap.get(GetQuestionBeanDao.class).clone();
        getQuestionBeanDaoConfig.initIdentityScope(type);

        hasPhotoDaoConfig = daoConfigMap.get(HasPhotoDao.class).clone();
        hasPhotoDaoConfig.initIdentityScope(type);

        hasTakePhotoDaoConfig = daoConfigMap.get(HasTakePhotoDao.class).clone();
        hasTakePhotoDaoConfig.initIdentityScope(type);

        homeCircleBeanDaoConfig = daoConfigMap.get(HomeCircleBeanDao.class).clone();
        homeCircleBeanDaoConfig.initIdentityScope(type);

        hotDynamicBeanDaoConfig = daoConfigMap.get(HotDynamicBeanDao.class).clone();
        hotDynamicBeanDaoConfig.initIdentityScope(type);

        loopImgBeanDaoConfig = daoConfigMap.get(LoopImgBeanDao.class).clone();
        loopImgBeanDaoConfig.initIdentityScope(type);

        nearbyScenicSpotsBeanDaoConfig = daoConfigMap.get(NearbyScenicSpotsBeanDao.class).clone();
        nearbyScenicSpotsBeanDaoConfig.initIdentityScope(type);

        picShowShareDaoConfig = daoConfigMap.get(PicShowShareDao.class).clone();
        picShowShareDaoConfig.initIdentityScope(type);

        scenicSpotRankingBeanDaoConfig = daoConfigMap.get(ScenicSpotRankingBeanDao.class).clone();
        scenicSpotRankingBeanDaoConfig.initIdentityScope(type);

        typeNameDataBeanDaoConfig = daoConfigMap.get(TypeNameDataBeanDao.class).clone();
        typeNameDataBeanDaoConfig.initIdentityScope(type);
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);
        disLikePicDaoConfig = daoConfigMap.get(DisLikePicDao.class).clone();
        disLikePicDaoConfig.initIdentityScope(type);
        loopStrategyBeansDaoConfig = daoConfigMap.get(LoopStrategyBeansDao.class).clone();
        loopStrategyBeansDaoConfig.initIdentityScope(type);
        shopLoopImgBeanDaoConfig = daoConfigMap.get(ShopLoopImgBeanDao.class).clone();
        shopLoopImgBeanDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, because each DAO takes
        // the scope from its config when it is constructed. Creating a DAO before its config's
        // initIdentityScope call would leave that DAO without the scope. Passing this ties each
        // DAO to this session.
        articleBeanDao = new ArticleBeanDao(articleBeanDaoConfig, this);
        courseIsFirstBeanDao = new CourseIsFirstBeanDao(courseIsFirstBeanDaoConfig, this);
        dataCourseBookBeanDao = new DataCourseBookBeanDao(dataCourseBookBeanDaoConfig, this);
        dataCourseFreeBeanDao = new DataCourseFreeBeanDao(dataCourseFreeBeanDaoConfig, this);
        dataCourseLoopimgBeanDao = new DataCourseLoopimgBeanDao(dataCourseLoopimgBeanDaoConfig, this);
        dataCourseSeriesBeanDao = new DataCourseSeriesBeanDao(dataCourseSeriesBeanDaoConfig, this);
        firstTop1BeanDao = new FirstTop1BeanDao(firstTop1BeanDaoConfig, this);
        followDynamicBeanDao = new FollowDynamicBeanDao(followDynamicBeanDaoConfig, this);
        getMyHomeBeanDao = new GetMyHomeBeanDao(getMyHomeBeanDaoConfig, this);
        getQuestionBeanDao = new GetQuestionBeanDao(getQuestionBeanDaoConfig, this);
        hasPhotoDao = new HasPhotoDao(hasPhotoDaoConfig, this);
        hasTakePhotoDao = new HasTakePhotoDao(hasTakePhotoDaoConfig, this);
        homeCircleBeanDao = new HomeCircleBeanDao(homeCircleBeanDaoConfig, this);
        hotDynamicBeanDao = new HotDynamicBeanDao(hotDynamicBeanDaoConfig, this);
        loopImgBeanDao = new LoopImgBeanDao(loopImgBeanDaoConfig, this);
        nearbyScenicSpotsBeanDao = new NearbyScenicSpotsBeanDao(nearbyScenicSpotsBeanDaoConfig, this);
        picShowShareDao = new PicShowShareDao(picShowShareDaoConfig, this);
        scenicSpotRankingBeanDao = new ScenicSpotRankingBeanDao(scenicSpotRankingBeanDaoConfig, this);
        typeNameDataBeanDao = new TypeNameDataBeanDao(typeNameDataBeanDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        disLikePicDao = new DisLikePicDao(disLikePicDaoConfig,this);
        loopStrategyBeansDao = new LoopStrategyBeansDao(loopStrategyBeansDaoConfig,this);
        shopLoopImgBeanDao = new ShopLoopImgBeanDao(shopLoopImgBeanDaoConfig,this);

        // Registering maps each entity class to its DAO in the base session. The inherited generic
        // methods that take an entity or entity class, such as insert, update, delete and load,
        // use this map to pick the right DAO. An entity left out here still works through its own
        // getter but fails in those generic calls.
        registerDao(ArticleBean.class, articleBeanDao);
        registerDao(CourseIsFirstBean.class, courseIsFirstBeanDao);
        registerDao(DataCourseBookBean.class, dataCourseBookBeanDao);
        registerDao(DataCourseFreeBean.class, dataCourseFreeBeanDao);
        registerDao(DataCourseLoopimgBean.class, dataCourseLoopimgBeanDao);
        registerDao(DataCourseSeriesBean.class, dataCourseSeriesBeanDao);
        registerDao(FirstTop1Bean.class, firstTop1BeanDao);
        registerDao(FollowDynamicBean.class, followDynamicBeanDao);
        registerDao(GetMyHomeBean.class, getMyHomeBeanDao);
        registerDao(GetQuestionBean.class, getQuestionBeanDao);
        registerDao(HasPhoto.class, hasPhotoDao);
        registerDao(HasTakePhoto.class, hasTakePhotoDao);
        registerDao(HomeCircleBean.class, homeCircleBeanDao);
        registerDao(HotDynamicBean.class, hotDynamicBeanDao);
        registerDao(LoopImgBean.class, loopImgBeanDao);
        registerDao(NearbyScenicSpotsBean.class, nearbyScenicSpotsBeanDao);
        registerDao(PicShowShare.class, picShowShareDao);
        registerDao(ScenicSpotRankingBean.class, scenicSpotRankingBeanDao);
        registerDao(TypeNameDataBean.class, typeNameDataBeanDao);
        registerDao(User.class, userDao);
        // The three entity classes registered last are imported from vip.mae.entity, while the
        // other entity classes resolve within this package.
        registerDao(DisLikePic.class,disLikePicDao);
        registerDao(LoopStrategyBeans.class,loopStrategyBeansDao);
        registerDao(ShopLoopImgBean.class,shopLoopImgBeanDao);
    }

    /**
     * Empties the identity scope held by every config, so the entities this session has cached are
     * dropped and later loads or queries build new objects from the database rows. Objects that
     * callers already hold are not changed. A config added to the constructor needs a matching
     * line here, or its cache survives clear().
     */
    public void clear() {
        articleBeanDaoConfig.clearIdentityScope();
        courseIsFirstBeanDaoConfig.clearIdentityScope();
        dataCourseBookBeanDaoConfig.clearIdentityScope();
        dataCourseFreeBeanDaoConfig.clearIdentityScope();
        dataCourseLoopimgBeanDaoConfig.clearIdentityScope();
        dataCourseSeriesBeanDaoConfig.clearIdentityScope();
        firstTop1BeanDaoConfig.clearIdentityScope();
        followDynamicBeanDaoConfig.clearIdentityScope();
        getMyHomeBeanDaoConfig.clearIdentityScope();
        getQuestionBeanDaoConfig.clearIdentityScope();
        hasPhotoDaoConfig.clearIdentityScope();
        hasTakePhotoDaoConfig.clearIdentityScope();
        homeCircleBeanDaoConfig.clearIdentityScope();
        hotDynamicBeanDaoConfig.clearIdentityScope();
        loopImgBeanDaoConfig.clearIdentityScope();
        nearbyScenicSpotsBeanDaoConfig.clearIdentityScope();
        picShowShareDaoConfig.clearIdentityScope();
        scenicSpotRankingBeanDaoConfig.clearIdentityScope();
        typeNameDataBeanDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        disLikePicDaoConfig.clearIdentityScope();
        loopStrategyBeansDaoConfig.clearIdentityScope();
        shopLoopImgBeanDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO instance built in the constructor for the whole life of the
     * session, and creates or checks nothing on the call.
     */
    public ArticleBeanDao getArticleBeanDao() {
        return articleBeanDao;
    }

    public CourseIsFirstBeanDao getCourseIsFirstBeanDao() {
        return courseIsFirstBeanDao;
    }

    public DataCourseBookBeanDao getDataCourseBookBeanDao() {
        return dataCourseBookBeanDao;
    }

    public DataCourseFreeBeanDao getDataCourseFreeBeanDao() {
        return dataCourseFreeBeanDao;
    }

    public DataCourseLoopimgBeanDao getDataCourseLoopimgBeanDao() {
        return dataCourseLoopimgBeanDao;
    }

    public DataCourseSeriesBeanDao getDataCourseSeriesBeanDao() {
        return dataCourseSeriesBeanDao;
    }

    public FirstTop1BeanDao getFirstTop1BeanDao() {
        return firstTop1BeanDao;
    }

    public FollowDynamicBeanDao getFollowDynamicBeanDao() {
        return followDynamicBeanDao;
    }

    public GetMyHomeBeanDao getGetMyHomeBeanDao() {
        return getMyHomeBeanDao;
    }

    public GetQuestionBeanDao getGetQuestionBeanDao() {
        return getQuestionBeanDao;
    }

    public HasPhotoDao getHasPhotoDao() {
        return hasPhotoDao;
    }

    public HasTakePhotoDao getHasTakePhotoDao() {
        return hasTakePhotoDao;
    }

    public HomeCircleBeanDao getHomeCircleBeanDao() {
        return homeCircleBeanDao;
    }

    public HotDynamicBeanDao getHotDynamicBeanDao() {
        return hotDynamicBeanDao;
    }

    public LoopImgBeanDao getLoopImgBeanDao() {
        return loopImgBeanDao;
    }

    public NearbyScenicSpotsBeanDao getNearbyScenicSpotsBeanDao() {
        return nearbyScenicSpotsBeanDao;
    }

    public PicShowShareDao getPicShowShareDao() {
        return picShowShareDao;
    }

    public ScenicSpotRankingBeanDao getScenicSpotRankingBeanDao() {
        return scenicSpotRankingBeanDao;
    }

    public TypeNameDataBeanDao getTypeNameDataBeanDao() {
        return typeNameDataBeanDao;
    }


    public UserDao getUserDao() {
        return userDao;
    }

    public DisLikePicDao getDisLikePicDao(){
        return disLikePicDao;
    }

    public LoopStrategyBeansDao getLoopStrategyBeansDao() {
        return loopStrategyBeansDao;
    }

    public ShopLoopImgBeanDao getShopLoopImgBeanDao() {
        return shopLoopImgBeanDao;
    }

}
