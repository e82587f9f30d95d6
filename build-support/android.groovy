// Android build steps Maven has no plugin for. Run by gmavenplus at generate-sources
// (after Maven resolved the dependencies), with `project`, `pluginArtifacts`, `log` bound.
//  1. every AAR dependency (compile and test, transitive too): unpacked under target/android/aar,
//     and its Maven artifact re-pointed at classes.jar (+ libs/*.jar) so that
//     kotlinc, javac and surefire all see the classes;
//  2. aapt (v1): R.java for the app package, the other app module packages and every
//     library package, plus the binary resources (.ap_) Robolectric loads;
//  3. com/android/tools/test_config.properties for Robolectric;
//  4. kotlin-android-extensions compiler plugin rewritten for kotlin-maven-plugin's compiler.
import java.util.jar.JarEntry
import java.util.jar.JarOutputStream
import java.util.zip.ZipFile
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.commons.ClassRemapper
import org.objectweb.asm.commons.Remapper

def props = project.properties
File target = new File(project.build.directory)
File work = new File(target, 'android')

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            File f = new File(dest, e.name)
            if (!f.canonicalPath.startsWith(dest.canonicalPath + File.separator)) throw new IllegalStateException("bad zip entry ${e.name} in $zip")
            if (e.directory) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            zf.getInputStream(e).withCloseable { i -> f.withOutputStream { o -> o << i } }
        }
    }
}

// Copies a jar, rewriting class references whose internal name starts with a key of `prefixes`.
def remapJar = { File inJar, File outJar, Map<String, String> prefixes ->
    Remapper remapper = new Remapper() {
        @Override String map(String name) {
            def hit = prefixes.find { k, v -> name.startsWith(k) }
            return hit ? hit.value + name.substring(hit.key.length()) : name
        }
    }
    outJar.parentFile.mkdirs()
    new ZipFile(inJar).withCloseable { zf ->
        new JarOutputStream(new FileOutputStream(outJar)).withCloseable { out ->
            zf.entries().each { e ->
                if (e.directory) return
                byte[] bytes = zf.getInputStream(e).bytes
                String name = e.name
                if (name.endsWith('.class')) {
                    ClassWriter w = new ClassWriter(0)
                    new ClassReader(bytes).accept(new ClassRemapper(w, remapper), 0)
                    bytes = w.toByteArray()
                    name = remapper.map(name - ~/\.class$/) + '.class'
                }
                out.putNextEntry(new JarEntry(name)); out.write(bytes); out.closeEntry()
            }
        }
    }
}

def manifestPackage = { File manifest -> (manifest.text =~ /(?s)<manifest\b[^>]*?\bpackage\s*=\s*"([^"]+)"/)[0][1] }

// ---- 1. AARs -----------------------------------------------------------------------------
// Maven gives unknown types a handler with addedToClasspath=false; ours puts the files on it.
def onClasspath = new DefaultArtifactHandler('aar')
onClasspath.extension = 'aar'; onClasspath.language = 'java'; onClasspath.addedToClasspath = true
// AARs compiled against the support library, rewritten to AndroidX whole as Gradle's enableJetifier did.
def jetify = ['com.alibaba:arouter-api', 'io.github.scwang90:refresh-layout-kernel', 'io.github.scwang90:refresh-header-classics',
              'io.github.scwang90:refresh-footer-classics', 'io.github.scwang90:refresh-drawable-paint']
def jetifier = com.android.tools.build.jetifier.processor.Processor.getField('Companion').get(null).createProcessor3(
        com.android.tools.build.jetifier.core.config.ConfigParser.INSTANCE.loadDefaultConfig(), false, false, false, false, false, (String) null)
def libs = []           // [dir, artifact] in Maven's resolution order
def extraJars = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    File dir = new File(work, "aar/${a.groupId}/${a.artifactId}-${a.version}")
    File classes = new File(dir, 'classes.jar')
    if (!classes.exists() || classes.lastModified() < a.file.lastModified()) {
        dir.deleteDir()
        File aar = a.file
        if ("${a.groupId}:${a.artifactId}".toString() in jetify) {
            aar = new File(work, "jetified/${a.artifactId}-${a.version}.aar")
            aar.parentFile.mkdirs()
            jetifier.transform2([new com.android.tools.build.jetifier.processor.FileMapping(a.file, aar)] as Set, false, false)
        }
        unzip(aar, dir)
    }
    a.file = classes
    a.artifactHandler = onClasspath
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.sort()?.each { j ->
        def x = new DefaultArtifact(a.groupId, "${a.artifactId}__${j.name - '.jar'}", a.versionRange, a.scope, 'jar', null, onClasspath)
        x.file = j
        extraJars << x
    }
    libs << [dir: dir, artifact: a]
}
project.artifacts.addAll(extraJars)
log.info("android: ${libs.size()} AARs on the class path (${extraJars.size()} nested jars)")

// ---- 2. aapt -----------------------------------------------------------------------------
File manifest = new File(props['android.manifest'])
String appPackage = manifestPackage(manifest)
File genR = new File(target, 'generated-sources/r')
File apk = new File(work, 'resources.ap_')
genR.deleteDir(); genR.mkdirs()
def resDirs = props['android.resDirs'].split(',')*.trim().findAll { it }.collect { new File(project.basedir, it) }
// test-scoped AARs (androidx.test:monitor, ...) have no resources: keep the app's own set
def libRes = libs.findAll { it.artifact.scope != 'test' }.collect { new File(it.dir, 'res') }.findAll { it.isDirectory() }
def libPackages = libs.findAll { it.artifact.scope != 'test' && new File(it.dir, 'R.txt').length() > 0 }
                      .collect { manifestPackage(new File(it.dir, 'AndroidManifest.xml')) }
def rPackages = (props['android.extraRPackages'].split(/[:,\s]+/).findAll { it } + libPackages).unique() - appPackage
def cmd = [props['android.aapt'] ?: 'aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', manifest.path, '-I', props['android.frameworkRes'],
           '-J', genR.path, '-F', apk.path, '--extra-packages', rPackages.join(':')]
(resDirs + libRes).each { cmd += ['-S', it.path] }   // left = highest priority
log.info('android: ' + cmd.join(' '))
def proc = cmd.execute()
def aaptOut = new StringBuilder()
proc.waitForProcessOutput(aaptOut, aaptOut)
if (aaptOut) log.info(aaptOut.toString())
if (proc.exitValue() != 0) throw new IllegalStateException("aapt failed (${proc.exitValue()})")
project.addCompileSourceRoot(genR.path)
// for kotlin-maven-plugin's args (plugin config is interpolated when the mojo runs)
project.properties['android.package'] = appPackage
project.properties['android.kotlinVariant'] = 'main;' + resDirs*.path.join(';')

// ---- 3. Robolectric (binary resources) ------------------------------------------------------
File testConfig = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
testConfig.parentFile.mkdirs()
testConfig.text = """android_merged_manifest=${manifest.path}
android_resource_apk=${apk.path}
android_custom_package=${appPackage}
"""

// ---- 4. kotlin-android-extensions for kotlin-maven-plugin --------------------------------------
// The published jar is built for kotlin-compiler-embeddable (com.intellij relocated to
// org.jetbrains.kotlin.com.intellij); kotlin-maven-plugin runs the unrelocated kotlin-compiler.
def kae = pluginArtifacts.find { it.groupId == 'org.jetbrains.kotlin' && it.artifactId == 'kotlin-android-extensions' }
if (!kae) throw new IllegalStateException('add org.jetbrains.kotlin:kotlin-android-extensions to gmavenplus-plugin dependencies')
File kaeOut = new File(work, 'kotlin-android-extensions.jar')
if (!kaeOut.exists() || kaeOut.lastModified() < kae.file.lastModified())
    remapJar(kae.file, kaeOut, ['org/jetbrains/kotlin/com/intellij/': 'com/intellij/'])

// ---- 5. the resolved class path, for tools outside Maven ---------------------------------------
new File(work, 'classpath.txt').text = project.artifacts.findAll { it.artifactHandler.addedToClasspath }*.file*.path.join(File.pathSeparator)
