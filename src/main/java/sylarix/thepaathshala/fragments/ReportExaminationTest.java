/*
 * Reuses PracticeTest's background load and list for the student's examination-test reports,
 * swapping in the report fetch and the ReportExam row type.
 */
package sylarix.thepaathshala.fragments;

import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.model.TypeOfData;

/**
 * Examination-test report list, loaded each time the view is created, as the practice tests are.
 */
public class ReportExaminationTest extends PracticeTest {

    @Override
    Object[] load(String studentId) {
        return JSONUtils.getExaminationReportDetail(studentId);
    }

    @Override
    TypeOfData type() {
        return TypeOfData.ReportExam;
    }
}
