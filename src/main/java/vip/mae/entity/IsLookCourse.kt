package vip.mae.entity

// 付费课程判断是否购买。
data class IsLookCourse(
    val code: Int,
    val data: IsLookCourseData,
    val msg: String
)
