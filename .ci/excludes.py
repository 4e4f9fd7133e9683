#!/usr/bin/env python3
"""Developer tool: rewrites the pom's list of files that don't compile yet.

Compiles the whole tree as ../shared/compile-report.py does, takes the files with errors and
every file that names one of them (by simple class name, to a fixed point), and writes them
between the markers in pom.xml. Run from the project root after `mvn generate-sources`.
"""
import glob, importlib.util, os, re, subprocess, sys, tempfile, collections

spec = importlib.util.spec_from_file_location('cr', os.path.join(os.path.dirname(__file__), '../../shared/compile-report.py'))
cr = importlib.util.module_from_spec(spec)
spec.loader.exec_module(cr)

tmp = tempfile.mkdtemp()
cpfile = os.path.join(tmp, 'cp.txt')
subprocess.run(['mvn', '-q', '-o', 'dependency:build-classpath', '-Dmdep.outputFile=' + cpfile], check=True, stdout=subprocess.DEVNULL)
cp = os.pathsep.join([open(cpfile).read().strip()] + [os.path.abspath('target/aar/multidex/classes.jar')])
files = cr.sources()
names = collections.defaultdict(list)
for f in files:
    names[os.path.basename(f)[:-5]].append(f)
words = {}
for f in files:
    text = open(f, encoding='utf-8', errors='replace').read()
    text = re.sub(r'"(?:\\.|[^"\\\n])*"|//[^\n]*|/\*.*?\*/', '', text, flags=re.S)
    words[f] = set(re.findall(r'\b([A-Z]\w+)\b', text)) & set(names)
bad = set()
while True:
    # javac stops before a later phase when an earlier one fails, so compile the rest again
    # until it is clean.
    rest = [f for f in files if f not in bad]
    open(os.path.join(tmp, 'files.txt'), 'w').write('\n'.join('"%s"' % f for f in rest))
    r = subprocess.run(['javac', '-nowarn', '-proc:none', '-encoding', 'UTF-8', '-Xmaxerrs', '1000000', '-implicit:none',
                        '-sourcepath', '', '-d', os.path.join(tmp, 'out'), '-cp', cp, '@' + os.path.join(tmp, 'files.txt')],
                       capture_output=True, text=True)
    new = {os.path.relpath(m.group(1)) for m in re.finditer(r'^(\S+\.java):\d+: error:', r.stderr, re.M)}
    if not new and r.returncode:
        sys.exit('javac failed without a file to blame:\n' + r.stderr[-2000:])
    if not new:
        break
    bad |= new
    changed = True
    while changed:
        changed = False
        for f in files:
            if f not in bad and any(g in bad for w in words[f] for g in names[w]):
                bad.add(f)
                changed = True
out = sorted(f[len('src/main/java/'):] for f in bad if f.startswith('src/main/java/'))
stub_bad = sorted(f for f in bad if not f.startswith('src/main/java/'))
if stub_bad:
    print('not in src/main/java, with errors:', *stub_bad, sep='\n  ')
pom = open('pom.xml').read()
begin, end = '<!-- not compiling yet: begin -->', '<!-- not compiling yet: end -->'
block = begin + ''.join('\n            <exclude>%s</exclude>' % f for f in out) + '\n            ' + end
pom = re.sub(re.escape(begin) + '.*?' + re.escape(end), block, pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print('excluded: %d of %d' % (len(out), len([f for f in files if f.startswith('src/main/java/')])))

# Tests: those that don't compile against what is built stay out too (testExcludes).
built = [f for f in files if f not in bad]
tests = sorted(glob.glob('src/test/java/**/*.java', recursive=True) + glob.glob('stubs/portal/**/*.java', recursive=True))
test_cp = cp + os.pathsep + os.path.abspath('target/aar/monitor/classes.jar')
bad_tests = set()
while tests:
    rest = [f for f in tests if f not in bad_tests]
    open(os.path.join(tmp, 'tfiles.txt'), 'w').write('\n'.join('"%s"' % f for f in built + rest))
    r = subprocess.run(['javac', '-nowarn', '-proc:none', '-encoding', 'UTF-8', '-Xmaxerrs', '1000000', '-implicit:none',
                        '-sourcepath', '', '-d', os.path.join(tmp, 'tout'), '-cp', test_cp, '@' + os.path.join(tmp, 'tfiles.txt')],
                       capture_output=True, text=True)
    new = {os.path.relpath(m.group(1)) for m in re.finditer(r'^(\S+\.java):\d+: error:', r.stderr, re.M)} - set(built)
    if not new:
        break
    bad_tests |= new
tout = sorted(f[len('src/test/java/'):] for f in bad_tests if f.startswith('src/test/java/'))
pom = open('pom.xml').read()
begin, end = '<!-- tests not compiling yet: begin -->', '<!-- tests not compiling yet: end -->'
block = begin + ''.join('\n            <testExclude>%s</testExclude>' % f for f in tout) + '\n            ' + end
pom = re.sub(re.escape(begin) + '.*?' + re.escape(end), block, pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print('tests excluded: %d' % len(tout), *tout, sep='\n  ')
