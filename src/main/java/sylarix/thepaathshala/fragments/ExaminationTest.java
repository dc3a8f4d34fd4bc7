/*
 * Fetches the student's examination tests with PracticeTest's background load and list, swapping
 * only the fetch call and the row type ExamTest.
 */
package sylarix.thepaathshala.fragments;

import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.model.TypeOfData;

/**
 * The student's examination (scheduled) tests.
 */
public class ExaminationTest extends PracticeTest {

    @Override
    Object[] load(String studentId) {
        return JSONUtils.getExaminationTest(studentId);
    }

    @Override
    TypeOfData type() {
        return TypeOfData.ExamTest;
    }
}
