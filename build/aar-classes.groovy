// Maven puts no AAR on a class path. For each resolved AAR this unpacks it under target/aar/<name>/
// (its res/ and R.txt serve the resource step) and points the artifact at its classes.jar, with a
// handler that adds it to the compile and test class paths.
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def out = new File(project.build.directory, 'aar')
def handler = new DefaultArtifactHandler('aar')
handler.addedToClasspath = true
handler.language = 'java'
handler.extension = 'jar'
project.artifacts.findAll { it.type == 'aar' && it.file?.name?.endsWith('.aar') }.each { a ->
    def dir = new File(out, "${a.groupId}-${a.artifactId}-${a.baseVersion}")
    def jar = new File(dir, 'classes.jar')
    if (!dir.isDirectory() || dir.lastModified() < a.file.lastModified()) {
        dir.deleteDir()
        dir.mkdirs()
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().each { e ->
                def f = new File(dir, e.name)
                if (!f.canonicalPath.startsWith(dir.canonicalPath + File.separator)) return
                if (e.directory) { f.mkdirs(); return }
                f.parentFile.mkdirs()
                f.withOutputStream { os -> zip.getInputStream(e).withCloseable { os << it } }
            }
        }
        if (!jar.exists()) {
            // an AAR without classes: an empty jar keeps the class path valid
            new java.util.jar.JarOutputStream(new FileOutputStream(jar)).close()
        }
    }
    a.file = jar
    a.artifactHandler = handler
}
