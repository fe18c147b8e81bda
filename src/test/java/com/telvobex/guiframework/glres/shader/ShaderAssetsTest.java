/*
 * Verifies the shader assets against the Java that loads them by scanning the source tree and
 * running the external glslangValidator on copies of the assets. The first test collects every
 * quoted gles2/ or gles3/ shader path from the .java sources. It reads each one through
 * AssetsUtil, checks its #version line and compiles it. The second test loads each concrete
 * *Program class by reflection and links its stages. It then compares the validator's reflection
 * output with the class's string constants, the bindings it fixes in code and the compute
 * work-group size. Failures are collected in lists so that one run reports all of them together.
 */
package com.telvobex.guiframework.glres.shader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.telvobex.guiframework.glres.shader.compute.GLES3.ClearTextureShaderProgram;
import com.telvobex.guiframework.glres.shader.compute.GLES3.PixelAnalysisProgram;
import com.telvobex.guiframework.glres.shader.compute.GLES3.VectorAnalysisProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.extension.HistogramShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.extension.LutFilterShaderProgramByBuffer;
import com.telvobex.guiframework.utils.AssetsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The shader files the render code loads from assets: each one is packaged, compiles with Khronos'
 * glslangValidator for its stage (by extension) and its GLSL ES version, and declares the names,
 * bindings and work-group size the Java that loads it uses.
 */
@RunWith(RobolectricTestRunner.class)
public class ShaderAssetsTest {
    /**
     * The path is relative to the working directory, so the walks only find sources when the tests
     * run from the module root.
     */
    private static final Path SOURCES = Paths.get("src/main/java");
    /**
     * Matches a quoted path such as "gles3/default.vert". The path has a gles2 or gles3 prefix,
     * word characters and slashes, and a .vert, .frag or .comp extension. Group 1 is the path
     * without the quotes.
     */
    private static final Pattern SHADER_NAME = Pattern.compile("\"(gles[23]/[\\w/]+\\.(?:vert|frag|comp))\"");

    /**
     * JUnit 4 builds a new instance for each test method, so each test writes its copies into its
     * own temp directory.
     */
    private final Path dir;

    public ShaderAssetsTest() throws IOException {
        dir = Files.createTempDirectory("shaders");
    }

    /** Every shader path written in the code. */
    private static Set<String> namedShaders() throws IOException {
        Set<String> names = new TreeSet<>();
        // Files.walk is lazy and keeps directory handles open until the stream is closed, hence
        // the try-with-resources.
        try (Stream<Path> files = Files.walk(SOURCES)) {
            // The paths are collected into a list first so the loop body, not a lambda, calls
            // readAllBytes and can let its IOException propagate.
            for (Path file : files.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList())) {
                Matcher m = SHADER_NAME.matcher(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
                while (m.find()) {
                    // The TreeSet merges a path that several classes name and gives a sorted order
                    // for the loop and its failure messages.
                    names.add(m.group(1));
                }
            }
        }
        return names;
    }

    /** The asset as the render reads it, copied to a file under its own name for the validator. */
    private Path asset(String name) throws IOException {
        // Reads through the same helper the app uses, so a shader that is only in the sources but
        // not reachable as an asset fails here.
        String code = AssetsUtil.readShaderFile(RuntimeEnvironment.getApplication(), name);
        assertNotNull(name + " is not in the assets", code);
        // The copy keeps the asset's own relative name and extension because the validator picks
        // the stage from .vert, .frag or .comp.
        Path file = dir.resolve(name);
        // The name includes a gles2/ or gles3/ directory, which must exist before the write.
        Files.createDirectories(file.getParent());
        Files.write(file, code.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String[] validate(String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add("glslangValidator");
        command.addAll(Arrays.asList(args));
        // Merging stderr into stdout leaves a single stream to drain, so the child process cannot
        // stall on a second pipe that nobody reads.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The output is read to its end before waitFor, so a large output cannot fill the pipe
        // while this thread waits for the exit.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Slot 0 holds the exit code as text and slot 1 holds the combined output. Callers compare
        // slot 0 with "0".
        return new String[]{String.valueOf(process.waitFor()), output};
    }

    @Test
    public void everyNamedShaderIsPackagedAndCompilesForItsStageAndVersion() throws Exception {
        Set<String> names = namedShaders();
        // A walk that finds too few names, for example from the wrong working directory, fails
        // here instead of passing with nothing checked.
        assertTrue("no shader names found under " + SOURCES.toAbsolutePath(), names.size() > 70);
        List<String> failures = new ArrayList<>();
        for (String name : names) {
            Path file = asset(name);
            String firstLine = Files.readAllLines(file).get(0).trim();
            // A gles2 asset must begin with "#version 100" and any other asset with "#version 310
            // es". Only the trimmed first line is compared.
            String version = name.startsWith("gles2/") ? "#version 100" : "#version 310 es";
            if (!firstLine.equals(version)) {
                failures.add(name + ": starts with \"" + firstLine + "\", not \"" + version + "\"");
            }
            // A failed compile is recorded with the validator's output instead of asserted, so the
            // loop goes on to the remaining shaders.
            String[] result = validate(file.toString());
            if (!result[0].equals("0")) {
                failures.add(name + ":\n" + result[1]);
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
    }

    /** The static String constants of a program class. */
    private static List<String> constants(Class<?> type, String suffix) throws IllegalAccessException {
        List<String> values = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                // setAccessible lets private constants be read, and get(null) works because only
                // static fields reach this point.
                field.setAccessible(true);
                String value = (String) field.get(null);
                // When suffix is null, the method keeps every field whose name ends in _LOCATION,
                // whatever its value. Otherwise it keeps non-_LOCATION fields whose value ends
                // with the suffix, for example ".frag". A _LOCATION field is therefore never taken
                // for a shader path.
                if (field.getName().endsWith("_LOCATION") ? suffix == null : suffix != null && value.endsWith(suffix)) {
                    values.add(value);
                }
            }
        }
        return values;
    }

    /**
     * Reads names from the validator's reflection text. A line counts only if it contains a colon
     * after its first character and the text ", binding ". The part before the colon becomes the
     * name.
     */
    private static Set<String> reflected(String reflection) {
        Set<String> names = new TreeSet<>();
        for (String line : reflection.split("\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.contains(", binding ")) {
                names.add(line.substring(0, colon));
            }
        }
        return names;
    }

    /**
     * Collects every number after ", binding " anywhere in the output. Two entries that share a
     * binding number collapse into one set element.
     */
    private static Set<Integer> bindings(String reflection) {
        Set<Integer> found = new TreeSet<>();
        Matcher m = Pattern.compile(", binding (\\d+)").matcher(reflection);
        while (m.find()) {
            found.add(Integer.parseInt(m.group(1)));
        }
        return found;
    }

    @Test
    public void programsFindTheNamesAndBindingsTheyUse() throws Exception {
        List<String> failures = new ArrayList<>();
        // Only the shader package is walked, and only files ending in Program.java are taken as
        // program classes.
        try (Stream<Path> files = Files.walk(SOURCES.resolve("com/telvobex/guiframework/glres/shader"))) {
            for (Path file : files.filter(p -> p.toString().endsWith("Program.java")).collect(Collectors.toList())) {
                // Turns a path such as a/b/FooProgram.java, relative to the source root, into the
                // class name a.b.FooProgram for Class.forName.
                String className = SOURCES.relativize(file).toString().replace('/', '.').replace(".java", "");
                Class<?> type = Class.forName(className);
                // Abstract classes and interfaces are skipped.
                if (Modifier.isAbstract(type.getModifiers()) || type.isInterface()) {
                    continue;
                }
                // Each fragment or compute path is validated as a separate stage. Vertex shaders
                // are only added to fragment stages.
                List<String> stages = new ArrayList<>(constants(type, ".frag"));
                stages.addAll(constants(type, ".comp"));
                List<String> verts = constants(type, ".vert");
                for (String stage : stages) {
                    // -l links the listed files as one program, and -q prints the reflection that
                    // reflected() and bindings() parse.
                    List<String> args = new ArrayList<>(Arrays.asList("-l", "-q"));
                    if (stage.endsWith(".frag")) {
                        // A fragment stage needs exactly one .vert constant in its class. Zero or
                        // several of them end the whole test at once instead of being collected.
                        assertEquals(className + " names one vertex shader", 1, verts.size());
                        args.add(asset(verts.get(0)).toString());
                    }
                    args.add(asset(stage).toString());
                    // Only the output is used. A stage that fails to compile shows up below as
                    // names or bindings that are absent from the reflection.
                    String reflection = validate(args.toArray(new String[0]))[1];
                    Set<String> active = reflected(reflection);
                    // Each _LOCATION value must appear as an active name in the linked program's
                    // reflection.
                    for (String name : constants(type, null)) {
                        if (!active.contains(name)) {
                            failures.add(className + ": " + name + " is not active in " + stage);
                        }
                    }
                    // Every compute stage, whichever class it belongs to, must declare the local
                    // size that PixelAnalysisProgram exposes.
                    if (stage.endsWith(".comp") && !(reflection.contains("Local size X: " + PixelAnalysisProgram.LOCAL_GROUP_X)
                            && reflection.contains("Local size Y: " + PixelAnalysisProgram.LOCAL_GROUP_Y))) {
                        failures.add(stage + ": work group is not " + PixelAnalysisProgram.LOCAL_GROUP_X + "x" + PixelAnalysisProgram.LOCAL_GROUP_Y);
                    }
                    // The binding set in the shader must equal exactly what the class fixes in
                    // code. Classes that expectedBindings does not handle expect an empty set.
                    Set<Integer> expected = expectedBindings(type, stage);
                    if (!bindings(reflection).equals(expected)) {
                        failures.add(stage + ": bindings " + bindings(reflection) + ", " + className + " binds " + expected);
                    }
                }
            }
        }
        // GLES3 programs draw with attributes at fixed locations instead of looking them up.
        for (String vert : new String[]{"gles3/default.vert", "gles3/solid_color.vert"}) {
            String code = new String(Files.readAllBytes(asset(vert)), StandardCharsets.UTF_8);
            // (?s) lets .* span lines. The pattern accepts any spacing in layout(location = N) and
            // any type before a_Position.
            if (!code.matches("(?s).*layout\\s*\\(\\s*location\\s*=\\s*" + ShaderProgram.getDefaultVertexAttribLocationID() + "\\s*\\)\\s*in\\s+\\w+\\s+a_Position.*")) {
                failures.add(vert + ": a_Position is not at location " + ShaderProgram.getDefaultVertexAttribLocationID());
            }
        }
        // a_TexCoord is checked in default.vert alone, against the index ShaderProgram reports.
        String vert = new String(Files.readAllBytes(asset("gles3/default.vert")), StandardCharsets.UTF_8);
        if (!vert.matches("(?s).*layout\\s*\\(\\s*location\\s*=\\s*" + ShaderProgram.getDefaultTexCoordLocationId() + "\\s*\\)\\s*in\\s+\\w+\\s+a_TexCoord.*")) {
            failures.add("gles3/default.vert: a_TexCoord is not at location " + ShaderProgram.getDefaultTexCoordLocationId());
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
    }

    /** The buffer and image bindings a program uses without looking them up. */
    private Set<Integer> expectedBindings(Class<?> type, String stage) throws IOException {
        // Builds the program object from the stage's text and asks it for the binding numbers it
        // uses.
        String code = new String(Files.readAllBytes(asset(stage)), StandardCharsets.UTF_8);
        Set<Integer> expected = new TreeSet<>();
        if (type == PixelAnalysisProgram.class) {
            // Eight bindings come from the one compute stage: the gray, red, green and blue
            // histograms and the matching four waveforms.
            PixelAnalysisProgram p = new PixelAnalysisProgram(code);
            expected.addAll(Arrays.asList(p.getGrayHistogramLocationID(), p.getRedHistogramLocationID(),
                    p.getGreenHistogramLocationID(), p.getBlueHistogramLocationID(), p.getGrayWaveLocationID(),
                    p.getRedWaveLocationID(), p.getGreenWaveLocationID(), p.getBlueWaveLocationID()));
        } else if (type == VectorAnalysisProgram.class) {
            expected.add(new VectorAnalysisProgram(code).getVectorScopeLocationID());
        } else if (type == ClearTextureShaderProgram.class) {
            expected.add(new ClearTextureShaderProgram(code).getTextureID());
        } else if (type == HistogramShaderProgram.class) {
            expected.add(new HistogramShaderProgram("", code).getBufferLocationID());
        } else if (type == LutFilterShaderProgramByBuffer.class) {
            expected.add(new LutFilterShaderProgramByBuffer("", code).getBufferLocationID());
        }
        return expected;
    }
}
