package dvr.oneed.com.ait_wifi_lib.net;

/**
 * Each constant needs a matching case in HttpApi.resolveUrl; without one, its URL resolves to
 * null.
 */
public enum ReqCategory {
    MIE,
    USER_DEFAULT_USER_REG,
    USER_DID_LOG_OUT,
    USER_UPDATE_USER_INFO,
    USER_QUERY_USER_INFO,
    USER_AUTH,

    FRIEND_ADD,
    FRIEND_DEL,
    FRIEND_UPDATE,
    FRIEND_QUREY,
    QUREY_ALL_FRIEND,

    UPLOAD_PIC,
    GETCAPTCAPIC,//获取验证码

    IM_ADD,
    IM_DEL,
    IM_UPDATE,
    IM_QUEYR,

    IMFRIEND_ADD,//add
    IMFRIEND_DEL,//del
    IMFRIEND_UPDATE,//update
    IMFRIEND_QUERY,//query
    IMWEBEX_ADD,//add
    IMWEBEX_DEL,//del
    IMWEBEX_UPDATE,//update
    IMWEBEX_QUERY,//query

    PK_ADD,//add
    PK_DEL,//del
    PK_UPDATE,//update
    PK_QUERY, //query

    PK_QUERY_ALL,//查询全部
    IMFRIEND_QUERY_ALL,//查询全部

    DEVICE_ADD,       //add device
    DEVICE_QUERY,      //qurey device
    USER_DEVICE_ADD,   //添加用户与设备关系
    USER_DEVICE_QUERY,   //查询用户与设备关系
    USER_DEVICE_UPDATE,    //更新用户与设备关系

    DEFAULT_ACCOUNT_UPDATE_PWD,//更新密码

    DEFAULT_ACCOUNT_FIRST_FILL_PWD, //填写默认密码接口

    CREATE_VIDEO_ROOT,

    CURRENT_WBX_VERSION,


    ORDER_LIST,

    FW_UPGRADE,

    APP_UPGRADE,


}
