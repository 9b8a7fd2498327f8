/*
 * Reads interpretations from XML text and also round-trips them through writeInterpretation and
 * readInterpretation. The handwriting, mark, correction and failure kinds must each keep their
 * fields. Each round trip goes through real serialized bytes, so both the writer's output and the
 * reader's parsing are tested.
 */
package com.zensatro.myscript.formprocessor.result;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.zensatro.myscript.formprocessor.common.XMLUtils;
import com.zensatro.myscript.formprocessor.httpclient.FieldName;
import com.zensatro.myscript.formprocessor.httpclient.InstanceID;
import com.zensatro.myscript.formprocessor.httpclient.ResultID;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

class InterpretationXMLSerializerTest {

    private static Interpretation read(String xml) {
        return InterpretationXMLSerializer.readInterpretation(new InputSource(new StringReader(xml)));
    }

    /**
     * Builds an empty DOM document and makes the written element its root. It serializes the
     * document to bytes with XMLUtils.write and parses those bytes again, so the result comes only
     * from the serialized form.
     */
    private static Interpretation writeAndRead(Interpretation interpretation) {
        Document document = XMLUtils.newDocumentBuilder(null).newDocument();
        document.appendChild(InterpretationXMLSerializer.writeInterpretation(interpretation, document));
        return InterpretationXMLSerializer.readInterpretation(new InputSource(new ByteArrayInputStream(XMLUtils.write(document))));
    }

    @Test
    void readsAndWritesAnInterpretation() {
        // selectedCandidateIndex is 1, so the value and scores come from the second candidate,
        // hello with 0.9 and 0.8. The first candidate's scores show that a space after the comma
        // is accepted.
        HWRInterpretation hwr = (HWRInterpretation) read(
                "<hwrInterpretation xmlns='http://www.zensatro.com/formProcessor/httpFunctions'"
                + " configurationID='cfg-text' inkRef='0-2' selectedCandidateIndex='1'>"
                + "<hwrInterpretationCandidate value='hel1o' scores='0.41, 0.2'/>"
                + "<hwrInterpretationCandidate value='hello' scores='0.9,0.8'/></hwrInterpretation>");
        assertEquals("hello", hwr.getValue());
        assertArrayEquals(new float[] { 0.9f, 0.8f }, hwr.getScores());

        HWRInterpretation again = (HWRInterpretation) writeAndRead(hwr);
        assertEquals("0-2", again.getInkRef());
        assertEquals(2, again.getCandidateCount());
        assertEquals("hello", again.getValue());
        assertArrayEquals(new float[] { 0.41f, 0.2f }, again.getCandidate(0).getScores());
    }

    @Test
    void keepsEachKindOfInterpretation() {
        MKRInterpretation mkr = new MKRInterpretation("cfg-marks");
        mkr.addCandidate(new MKRInterpretationCandidate(", ", new MKRInterpretationItem[] {
                new MKRInterpretationItem("0", 0, "yes"),
                new MKRInterpretationItem("1", 1, new FieldResultRef(new InstanceID("i-1"), new FieldName("other"))),
                new MKRInterpretationItem("2", 3) }, null));
        MKRInterpretation mkrRead = (MKRInterpretation) writeAndRead(mkr);
        // The items are joined with the candidate's separator: yes, then null for the item that
        // refers to another field's result, then 3 for the item built with two arguments.
        assertEquals("yes, null, 3", mkrRead.getValue().toString());
        assertEquals(new InstanceID("i-1"), mkrRead.getFieldResultReferences().get(0).getInstanceID());
        assertNull(mkrRead.getScores());
        // An item with an empty value still gets a separator, so the text starts with a comma: ",
        // yes".
        assertEquals(", yes", new MKRInterpretationCandidate(", ", new MKRInterpretationItem[] {
                new MKRInterpretationItem("0", 0, ""), new MKRInterpretationItem("1", 1, "yes") }, null).toString());

        CorrectionInterpretation correction = (CorrectionInterpretation) writeAndRead(new CorrectionInterpretation(
                "cfg", new ResultID("r-17"), "alice", Collections.singletonMap("reason", "typo"), "Hello",
                CorrectionMethod.FULL_RETYPING, 1200L, ValidationMethod.EXPLICIT, 300L, CorrectionInterpretation.DEFAULT_SCORES));
        assertEquals("r-17", correction.getResultID().getValue());
        assertEquals("typo", correction.getProperties().get("reason"));
        assertEquals(CorrectionMethod.FULL_RETYPING, correction.getCorrectionMethod());
        // The validation time reads back as a boxed Long equal to 300.
        assertEquals(Long.valueOf(300L), correction.getValidationTime());
        // DEFAULT_SCORES is expected to read back as the single score 1.0.
        assertArrayEquals(new float[] { 1.0f }, correction.getScores());

        FailureInterpretation failure = (FailureInterpretation) writeAndRead(new FailureInterpretation("cfg", "no ink"));
        assertEquals("no ink", failure.getMessage());
    }
}
