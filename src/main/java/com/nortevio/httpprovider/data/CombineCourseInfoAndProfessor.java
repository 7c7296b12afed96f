/*
 * Pairs a professor-list result and a course-list result in one object so both can be passed
 * together.
 */
package com.nortevio.httpprovider.data;

import java.util.ArrayList;

public class CombineCourseInfoAndProfessor {
    public Result<ArrayList<Professor>> professors;
    public Result<ArrayList<CourseInfo>> courseInfos;

    /**
     * Stores both references as given, without null checks.
     */
    public CombineCourseInfoAndProfessor(Result<ArrayList<Professor>> professors, Result<ArrayList<CourseInfo>> courseInfos) {
        this.professors = professors;
        this.courseInfos = courseInfos;
    }
}
