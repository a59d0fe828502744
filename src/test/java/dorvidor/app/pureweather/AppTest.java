/*
 * Base for the app's tests: after every test it scans the compiled app classes on disk and, by
 * reflection, nulls their static singleton and Context fields.
 */
package dorvidor.app.pureweather;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The base of the app's tests. Robolectric gives each test a fresh application and data folder,
 * but the app's static singletons (stores, database helpers, the kept context) outlive it in the
 * same JVM and would keep the previous test's databases open. After each test every static field
 * of an app class that holds its own class (a singleton) or a Context is cleared, so the next
 * PureApplication.onCreate builds them anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void resetStatics() throws Exception {
        // The path is relative to the working directory, so tests must run from the module root;
        // only classes under dorvidor are walked.
        Path classes = Paths.get("target", "classes");
        List<Path> files;
        // try-with-resources closes the directory stream that Files.walk keeps open.
        try (Stream<Path> walk = Files.walk(classes.resolve("dorvidor"))) {
            files = walk.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
        }
        for (Path file : files) {
            // A path such as dorvidor/app/pureweather/widget/TipTitleView.class becomes
            // dorvidor.app.pureweather.widget.TipTitleView.class; dropping the last 6 characters,
            // the length of .class, leaves the binary name, and nested classes keep their $.
            String name = classes.relativize(file).toString().replace(File.separatorChar, '.');
            // Passing false loads the class without running its static initializers, so a class no
            // test used is not set up just to be cleared.
            Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, getClass().getClassLoader());
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Final fields cannot be set this way and are skipped; only a field whose type is
                // exactly its declaring class, or a Context or subtype, is cleared, and statics of
                // any other type keep their values.
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                        && (field.getType() == type || Context.class.isAssignableFrom(field.getType()))) {
                    field.setAccessible(true);
                    // The receiver is null because the field is static.
                    field.set(null, null);
                }
            }
        }
    }
}
