package com.zensatro.myscript.examples;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.FloatStructuredInput;
import com.zensatro.myscript.engine.InputUnit;
import com.zensatro.myscript.engine.InvalidCertificateException;
import com.zensatro.myscript.engine.Version;
import com.zensatro.myscript.hwr.AlphabetKnowledge;
import com.zensatro.myscript.hwr.CandidateIterator;
import com.zensatro.myscript.hwr.StructuredInputRecognizer;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Engine example: creates an engine from a version and a certificate file, loads an alphabet knowledge, writes a
 * string into a structured input (one single-line text unit), recognizes it with a structured input recognizer and
 * prints the text candidates with their normalized recognition scores. An engine that refuses the certificate
 * stops the example there, as the stand-in engine does for every certificate.
 * <p>
 * Usage: {@code EngineExample <version: major.minor[.patch]> <certificate file> <alphabet knowledge file> <text>}
 * </p>
 */
public class EngineExample {

	public static void main(String[] args) throws Exception {
		if (args.length != 4) {
			System.err.println("usage: EngineExample <version> <certificate file> <alphabet knowledge file> <text>");
			System.exit(2);
		}
		String[] parts = args[0].split("\\.");
		Version version = parts.length == 2 ? new Version(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]))
		        : new Version(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
		Engine engine;
		try {
			engine = Engine.create(version, Files.readAllBytes(Paths.get(args[1])));
		} catch (InvalidCertificateException e) {
			System.err.println("The engine refused the certificate " + args[1] + ": no engine, nothing recognized.");
			System.exit(1);
			return;
		}
		try {
			AlphabetKnowledge alphabet = (AlphabetKnowledge) EngineObject.load(engine, args[2]);
			FloatStructuredInput input = FloatStructuredInput.create(engine);
			input.startInputUnit(InputUnit.SINGLE_LINE_TEXT);
			input.addString(args[3]);
			input.endInputUnit(InputUnit.SINGLE_LINE_TEXT);
			StructuredInputRecognizer recognizer = StructuredInputRecognizer.create(engine);
			recognizer.attach(alphabet);
			recognizer.setSource(input);
			recognizer.run();
			System.out.println("Candidates:");
			for (CandidateIterator candidate = recognizer.getResult().getCandidates(); !candidate.isAtEnd(); candidate.next()) {
				System.out.println("  " + candidate.getLabel() + "  " + candidate.getNormalizedRecognitionScore());
			}
		} finally {
			engine.dispose();
		}
	}
}
