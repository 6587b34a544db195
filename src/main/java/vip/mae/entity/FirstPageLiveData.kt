/*
 * Payload for the first page: nine typed course lists, one per kind, plus a single yiyuan string;
 * all fields are non-null and read-only.
 */
package vip.mae.entity

data class FirstPageLiveData(
    val SeriesCourse: List<SeriesCourse>,
        val bookCourse: List<BookCourse>,
        val experienceCourse: List<ExperienceCourse>,
        val freeCourse: List<FreeCourse>,
        val gonglueBook: List<GonglueBook>,
        val liveCourse: List<LiveCourse>,
        val mobileCourse: List<MobileCourse>,
        val trainingCampCourse: List<TrainingCampCourse>,
        val xinshouBookCourse: List<XinshouBookCourse>,
        val yiyuan: String
)
